// Stand-in for the host platform: a point of a chart line.
package com.obviro.redcell.rci.chart;

public class RCChartPoint {
}
