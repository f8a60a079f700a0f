// Stand-in for the host platform: the definition of a metric that a monitor collects for an entity.
package com.obviro.broadscope.pmi.performance;

import java.util.List;

public class APMMetricDefinition {

    private String attributeID;

    private String attributeName;

    private String displayName;

    private String units;

    private int type;

    private int metricType;

    private double minValue;

    private double maxValue;

    private boolean composite;

    private List<String> seriesDefinitions;

    private List<APMThresholdInterval> thresholdIntervals;

    private String monitorName;

    public String getAttributeID() {
        return attributeID;
    }

    public void setAttributeID(String attributeID) {
        this.attributeID = attributeID;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMetricType() {
        return metricType;
    }

    public void setMetricType(int metricType) {
        this.metricType = metricType;
    }

    public double getMinValue() {
        return minValue;
    }

    public void setMinValue(double minValue) {
        this.minValue = minValue;
    }

    public double getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(double maxValue) {
        this.maxValue = maxValue;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public List<String> getSeriesDefinitions() {
        return seriesDefinitions;
    }

    public void setSeriesDefinitions(List<String> seriesDefinitions) {
        this.seriesDefinitions = seriesDefinitions;
    }

    public List<APMThresholdInterval> getThresholdIntervals() {
        return thresholdIntervals;
    }

    public void setThresholdIntervals(List<APMThresholdInterval> thresholdIntervals) {
        this.thresholdIntervals = thresholdIntervals;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }
}
