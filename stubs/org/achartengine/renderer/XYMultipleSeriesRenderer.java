/*
 * Stand-in for AChartEngine's chart renderer: keeps what the plain view draws (title, margins
 * colour, axis bounds, one renderer a series); the rest of the styling is accepted and unused.
 */
package org.achartengine.renderer;

public class XYMultipleSeriesRenderer {

    private final XYSeriesRenderer[] renderers;
    private String chartTitle = "";
    private int marginsColor;
    private double xAxisMin = -Double.MAX_VALUE;
    private double yAxisMax = Double.MAX_VALUE;

    public XYMultipleSeriesRenderer(int scaleNumber) {
        renderers = new XYSeriesRenderer[scaleNumber];
    }

    public void addSeriesRenderer(int index, XYSeriesRenderer renderer) {
        renderers[index] = renderer;
    }

    public XYSeriesRenderer getSeriesRendererAt(int index) {
        return renderers[index];
    }

    public void setChartTitle(String chartTitle) {
        this.chartTitle = chartTitle;
    }

    public String getChartTitle() {
        return chartTitle;
    }

    public void setMarginsColor(int marginsColor) {
        this.marginsColor = marginsColor;
    }

    public int getMarginsColor() {
        return marginsColor;
    }

    public void setXAxisMin(double xAxisMin) {
        this.xAxisMin = xAxisMin;
    }

    public double getXAxisMin() {
        return xAxisMin;
    }

    public void setYAxisMax(double yAxisMax) {
        this.yAxisMax = yAxisMax;
    }

    public double getYAxisMax() {
        return yAxisMax;
    }

    /**
     * Here and below, each setter drops its value, while AChartEngine stores it for drawing
     * titles, legend, labels and margins.
     */
    public void setChartTitleTextSize(float size) {
    }

    public void setXTitle(String title) {
    }

    public void setYTitle(String title) {
    }

    public void setPanEnabled(boolean enabled) {
    }

    public void setClickEnabled(boolean enabled) {
    }

    public void setLegendTextSize(float size) {
    }

    public void setFitLegend(boolean fit) {
    }

    public void setLegendHeight(int height) {
    }

    public void setLabelsTextSize(float size) {
    }

    public void setAxisTitleTextSize(float size) {
    }

    public void setMargins(int[] margins) {
    }

    public void setYLabelsPadding(float padding) {
    }
}
