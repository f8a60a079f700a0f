// Stand-in for the host platform: a point of a chart line with x and y values.
package com.obviro.redcell.rci.chart;

public class RCLinePoint {

    private Object xValue;

    public Object getXValue() {
        return xValue;
    }

    private Object yValue;

    public Object getYValue() {
        return yValue;
    }
}
