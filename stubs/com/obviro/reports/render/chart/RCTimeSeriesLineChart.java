// Stand-in for the host platform: a time series line chart of the report renderer.
package com.obviro.reports.render.chart;

public class RCTimeSeriesLineChart {

    public RCTimeSeriesLineChart(String title, String timeAxisLabel, String valueAxisLabel, Object dataset, boolean legend, boolean tooltips, boolean urls, int lineWidth, int shapeSize) {
    }

    private boolean outlineVisible;

    public void setOutlineVisible(boolean outlineVisible) {
        this.outlineVisible = outlineVisible;
    }

    private boolean shapesVisible;

    public void setShapesVisible(boolean shapesVisible) {
        this.shapesVisible = shapesVisible;
    }
}
