/*
 * Stand-in for AChartEngine's chart view: draws the title and each series as a plain polyline,
 * scaled from the x axis minimum to the last point and from 0 to the y axis maximum.
 */
package org.achartengine;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;

import org.achartengine.model.XYMultipleSeriesDataset;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.achartengine.renderer.XYSeriesRenderer;

public class GraphicalView extends View {

    private final XYMultipleSeriesDataset dataset;
    private final XYMultipleSeriesRenderer renderer;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public GraphicalView(Context context, XYMultipleSeriesDataset dataset, XYMultipleSeriesRenderer renderer) {
        super(context);
        this.dataset = dataset;
        this.renderer = renderer;
    }

    public XYMultipleSeriesDataset getDataset() {
        return dataset;
    }

    /**
     * Unlike AChartEngine, only the title and plain lines are drawn, with no axes, labels, legend
     * or point marks. y scales from 0, and an unset y axis maximum keeps Double.MAX_VALUE, which
     * flattens every line onto the bottom edge.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawColor(renderer.getMarginsColor());
        paint.setColor(Color.WHITE);
        paint.setTextSize(32);
        canvas.drawText(renderer.getChartTitle(), 16, 40, paint);
        double minX = renderer.getXAxisMin();
        double maxX = minX;
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            for (int i = 0; i < series.getItemCount(); i++) {
                maxX = Math.max(maxX, series.getX(i));
            }
        }
        float top = 60, left = 16, width = getWidth() - 32, height = getHeight() - top - 16;
        double spanX = Math.max(maxX - minX, 1), spanY = Math.max(renderer.getYAxisMax(), 1);
        for (int s = 0; s < dataset.getSeriesCount(); s++) {
            XYSeries series = dataset.getSeriesAt(s);
            XYSeriesRenderer seriesRenderer = renderer.getSeriesRendererAt(s);
            paint.setColor(seriesRenderer.getColor());
            paint.setStrokeWidth(seriesRenderer.getLineWidth());
            for (int i = 1; i < series.getItemCount(); i++) {
                canvas.drawLine(
                        left + (float) ((series.getX(i - 1) - minX) / spanX * width),
                        top + height - (float) (series.getY(i - 1) / spanY * height),
                        left + (float) ((series.getX(i) - minX) / spanX * width),
                        top + height - (float) (series.getY(i) / spanY * height), paint);
            }
        }
    }
}
