/*
 * Holds one calculation's OID, name, description and expression, plus an int type and an int
 * maxValue. IMonitorEditService creates these with newCalculation, lists them with getCalculations
 * and validates them one at a time or all together.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import java.io.Serializable;

/** A calculation of a monitor: an expression over the codes of its attributes. */
public class MonitorCalculation implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Read and written through getOID and setOID; its annotation marks it as the identifier rather
     * than naming a property key.
     */
    @BeanProperty(oid = true)
    private String oID;

    @BeanProperty("PMMonitorCalculation_Name")
    private String name;

    @BeanProperty("PMMonitorCalculation_Description")
    private String description;

    @BeanProperty("PMMonitorCalculation_Expression")
    private String expression;

    /**
     * type and maxValue have no property key, unlike the fields above, and both default to 0.
     */
    private int type;

    private int maxValue;

    public String getOID() {
        return oID;
    }

    public void setOID(String oID) {
        this.oID = oID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getExpression() {
        return expression;
    }

    public void setExpression(String expression) {
        this.expression = expression;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getMaxValue() {
        return maxValue;
    }

    public void setMaxValue(int maxValue) {
        this.maxValue = maxValue;
    }

}
