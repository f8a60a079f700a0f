// Stand-in for the host platform: a threshold interval of a metric, as shown on dashboards.
package com.obviro.broadscope.pmi.dashboard;

import java.io.Serializable;

public class APMThresholdInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String intervalName;

    private double value;

    private double minValue;

    private double maxValue;

    private int severity;

    private String color;

    private String TOSValue;

    public APMThresholdInfo() {
    }

    public APMThresholdInfo(String intervalName, double value, double minValue, double maxValue, int severity,
            String color) {
        this.intervalName = intervalName;
        this.value = value;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.severity = severity;
        this.color = color;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public double getValue() {
        return value;
    }

    public double getMinValue() {
        return minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public int getSeverity() {
        return severity;
    }

    public String getColor() {
        return color;
    }

    public String getTOSValue() {
        return TOSValue;
    }

    public void setTOSValue(String TOSValue) {
        this.TOSValue = TOSValue;
    }
}
