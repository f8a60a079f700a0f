/*
 * Describes one metric: its attribute ID and name, display name, units, two int type codes, a
 * value range, a composite flag, series definitions, a monitor name and threshold intervals. The
 * nine-argument constructor sets the core descriptive fields. monitorName, seriesDefinitions and
 * thresholdIntervals are filled only by their setters, so they stay null after either constructor
 * until set.
 */
package com.obviro.nvsi.performance;

import com.obviro.broadscope.pmi.dashboard.APMThresholdInfo;
import java.util.List;
import java.io.Serializable;

public class APMMetricInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attributeID;

    private String displayName;

    private String monitorName;

    /**
     * For this object to serialize, the list passed in and its APMThresholdInfo elements must be
     * serializable, which this class does not enforce.
     */
    private List<APMThresholdInfo> thresholdIntervals;

    /**
     * minValue and maxValue default to 0.0, and nothing checks that min is not above max.
     */
    private double minValue;

    private double maxValue;

    public String getAttributeID() {
        return attributeID;
    }

    public void setAttributeID(String attributeID) {
        this.attributeID = attributeID;
    }

    private String attributeName;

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

    private String units;

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    /**
     * type and metricType are separate int codes with no range check. The constructor takes type
     * just before metricType, so swapping those two arguments still compiles.
     */
    private int type;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private int metricType;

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

    private boolean composite;

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    /**
     * Null unless set, and not tied to the composite flag.
     */
    private List<String> seriesDefinitions;

    public List<String> getSeriesDefinitions() {
        return seriesDefinitions;
    }

    public void setSeriesDefinitions(List<String> seriesDefinitions) {
        this.seriesDefinitions = seriesDefinitions;
    }

    public List<APMThresholdInfo> getThresholdIntervals() {
        return thresholdIntervals;
    }

    public void setThresholdIntervals(List<APMThresholdInfo> thresholdIntervals) {
        this.thresholdIntervals = thresholdIntervals;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public APMMetricInfo() {
    }

    /**
     * Arguments map one to one onto fields in order. For example, new APMMetricInfo(id, name,
     * label, units, 1, 2, 0.0, 100.0, false) gives a range of 0 to 100 and leaves monitorName,
     * seriesDefinitions and thresholdIntervals null.
     */
    public APMMetricInfo(String attributeID, String attributeName, String displayName, String units, int type,
            int metricType, double minValue, double maxValue, boolean composite) {
        this.attributeID = attributeID;
        this.attributeName = attributeName;
        this.displayName = displayName;
        this.units = units;
        this.type = type;
        this.metricType = metricType;
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.composite = composite;
    }
}
