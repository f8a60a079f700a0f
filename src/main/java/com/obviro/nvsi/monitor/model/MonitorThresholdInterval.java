/*
 * Describes one threshold interval as a serializable bean: its OID, name, severity, colour, and a
 * threshold with lower and upper boundaries. The threshold and boundaries are stored twice, once
 * as int and once as double. Nothing in this class ties intAttribute to either set or copies
 * values between them, so a set that is never written stays at zero. Only oid and intervalName
 * carry @BeanProperty annotations.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import java.io.Serializable;

/** One threshold interval of a monitor attribute: a value range and its severity and colour. */
public class MonitorThresholdInterval implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty(oid = true)
    private String oid;

    @BeanProperty("PMMonitorThreshold_IntervalName")
    private String intervalName;

    private int severity;

    /**
     * Repeats the flag of the owning MonitorThresholdAttribute; the two are set separately.
     */
    private boolean intAttribute;

    private int thresholdInt;

    /**
     * No check keeps lowerBoundaryInt at or below upperBoundaryInt, or the threshold between them.
     * The double fields have the same lack of checks.
     */
    private int lowerBoundaryInt;

    private int upperBoundaryInt;

    private double thresholdDouble;

    private double lowerBoundaryDouble;

    private double upperBoundaryDouble;

    /**
     * The colour is kept as a plain int and is not converted here.
     */
    private int color;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getIntervalName() {
        return intervalName;
    }

    public void setIntervalName(String intervalName) {
        this.intervalName = intervalName;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }

    public boolean isIntAttribute() {
        return intAttribute;
    }

    public void setIntAttribute(boolean intAttribute) {
        this.intAttribute = intAttribute;
    }

    public int getThresholdInt() {
        return thresholdInt;
    }

    public void setThresholdInt(int thresholdInt) {
        this.thresholdInt = thresholdInt;
    }

    public int getLowerBoundaryInt() {
        return lowerBoundaryInt;
    }

    public void setLowerBoundaryInt(int lowerBoundaryInt) {
        this.lowerBoundaryInt = lowerBoundaryInt;
    }

    public int getUpperBoundaryInt() {
        return upperBoundaryInt;
    }

    public void setUpperBoundaryInt(int upperBoundaryInt) {
        this.upperBoundaryInt = upperBoundaryInt;
    }

    public double getThresholdDouble() {
        return thresholdDouble;
    }

    public void setThresholdDouble(double thresholdDouble) {
        this.thresholdDouble = thresholdDouble;
    }

    public double getLowerBoundaryDouble() {
        return lowerBoundaryDouble;
    }

    public void setLowerBoundaryDouble(double lowerBoundaryDouble) {
        this.lowerBoundaryDouble = lowerBoundaryDouble;
    }

    public double getUpperBoundaryDouble() {
        return upperBoundaryDouble;
    }

    public void setUpperBoundaryDouble(double upperBoundaryDouble) {
        this.upperBoundaryDouble = upperBoundaryDouble;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

}
