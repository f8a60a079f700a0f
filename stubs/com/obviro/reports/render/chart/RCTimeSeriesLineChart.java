// Stand-in for the host platform: a time series line chart of the report renderer.
package com.obviro.reports.render.chart;

public class RCTimeSeriesLineChart {

    public RCTimeSeriesLineChart(String arg0, String arg1, String arg2, Object arg3, boolean arg4, boolean arg5, boolean arg6, int arg7, int arg8) {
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
