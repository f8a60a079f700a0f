/*
 * Holds the thresholds of one monitor attribute: its ID and display name, combine count and type,
 * a publish-events flag, a composite flag, a range check string, an integer flag and a list of
 * MonitorThresholdInterval entries. Only attributeID, combineCount and publishEvents carry a
 * @BeanProperty name; the other fields carry none. Every accessor stores or returns the value as
 * given, and getIntervals hands out the live list.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import java.io.Serializable;
import java.util.List;

/** The thresholds of one monitor attribute. */
public class MonitorThresholdAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty("PMMonitorAttrThreshold_AttrName")
    private String attributeID;

    private String attributeDisplayName;

    @BeanProperty("PMMonitorAttrThreshold_CombineCount")
    private int combineCount;

    /**
     * A plain int with no named values here, zero unless set.
     */
    private int combineType;

    @BeanProperty("PMMonitorAttrThreshold_PublishEvents")
    private boolean publishEvents;

    private boolean composite;

    private String rangeCheck;

    /**
     * The interval class keeps its own copy of this flag, and nothing here keeps the two in step,
     * so whoever builds the object must set both.
     */
    private boolean intAttribute;

    /**
     * Null until setIntervals is called; no empty list is created.
     */
    private List<MonitorThresholdInterval> intervals;

    public String getAttributeID() {
        return attributeID;
    }

    public void setAttributeID(String attributeID) {
        this.attributeID = attributeID;
    }

    public String getAttributeDisplayName() {
        return attributeDisplayName;
    }

    public void setAttributeDisplayName(String attributeDisplayName) {
        this.attributeDisplayName = attributeDisplayName;
    }

    public int getCombineCount() {
        return combineCount;
    }

    public void setCombineCount(int combineCount) {
        this.combineCount = combineCount;
    }

    public int getCombineType() {
        return combineType;
    }

    public void setCombineType(int combineType) {
        this.combineType = combineType;
    }

    public boolean isPublishEvents() {
        return publishEvents;
    }

    public void setPublishEvents(boolean publishEvents) {
        this.publishEvents = publishEvents;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public String getRangeCheck() {
        return rangeCheck;
    }

    public void setRangeCheck(String rangeCheck) {
        this.rangeCheck = rangeCheck;
    }

    public boolean isIntAttribute() {
        return intAttribute;
    }

    public void setIntAttribute(boolean intAttribute) {
        this.intAttribute = intAttribute;
    }

    public List<MonitorThresholdInterval> getIntervals() {
        return intervals;
    }

    public void setIntervals(List<MonitorThresholdInterval> intervals) {
        this.intervals = intervals;
    }

}
