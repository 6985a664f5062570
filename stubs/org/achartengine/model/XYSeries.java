/*
 * Stand-in for AChartEngine's XYSeries (not served by any registry): keeps its points in order
 * and gives their bounds.
 */
package org.achartengine.model;

import java.util.ArrayList;
import java.util.List;

public class XYSeries {

    private final String title;
    private final List<double[]> points = new ArrayList<>();

    public XYSeries(String title) {
        this.title = title;
    }

    public void add(double x, double y) {
        points.add(new double[]{x, y});
    }

    public int getItemCount() {
        return points.size();
    }

    public double getX(int index) {
        return points.get(index)[0];
    }

    public double getY(int index) {
        return points.get(index)[1];
    }

    /** Double.MAX_VALUE while the series is empty. */
    public double getMinX() {
        double min = Double.MAX_VALUE;
        for (double[] point : points) {
            min = Math.min(min, point[0]);
        }
        return min;
    }

    /** -Double.MAX_VALUE while the series is empty. */
    public double getMaxY() {
        double max = -Double.MAX_VALUE;
        for (double[] point : points) {
            max = Math.max(max, point[1]);
        }
        return max;
    }
}
