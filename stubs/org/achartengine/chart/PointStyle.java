/*
 * Stand-in for AChartEngine's point styles (not served by any registry).
 */
package org.achartengine.chart;

public enum PointStyle {
    CIRCLE
}
