// Stand-in for the host platform: a line of a chart, with its points.
package com.obviro.redcell.rci.chart;

import com.obviro.runtime.OWSet;

public class RCChartEntity {

    private String name;

    public String getName() {
        return name;
    }

    private OWSet<RCChartPoint> points = new OWSet<RCChartPoint>(RCChartPoint.class);

    public OWSet<RCChartPoint> getPoints() {
        return points;
    }
}
