// Stand-in for the host platform: the definition of an inventory attribute.
package com.obviro.redcell.rci.inventory.base;

import java.util.Map;

public class InvAttributeNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String attrName;
    private String name;
    private String description;
    private int dataType;
    private int properties;
    private int maxLength;
    private String lowerRange;
    private String upperRange;
    private String constraint;
    private String defaultValue;
    private String mgrName;
    private String owner;
    private Map<?, ?> validValues;
    private InvAttributeBluePrintNPC bluePrint;

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
    }

    /** The label. */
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

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public int getMaxLength() {
        return maxLength;
    }

    public void setMaxLength(int maxLength) {
        this.maxLength = maxLength;
    }

    public String getLowerRange() {
        return lowerRange;
    }

    public void setLowerRange(String lowerRange) {
        this.lowerRange = lowerRange;
    }

    public String getUpperRange() {
        return upperRange;
    }

    public void setUpperRange(String upperRange) {
        this.upperRange = upperRange;
    }

    public String getConstraint() {
        return constraint;
    }

    public void setConstraint(String constraint) {
        this.constraint = constraint;
    }

    public String getDefault() {
        return defaultValue;
    }

    public void setDefault(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** The entity type a reference attribute points at. */
    public String getMgrName() {
        return mgrName;
    }

    public void setMgrName(String mgrName) {
        this.mgrName = mgrName;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    @SuppressWarnings("rawtypes")
    public Map getValidValues() {
        return validValues;
    }

    public void setValidValues(Map<?, ?> validValues) {
        this.validValues = validValues;
    }

    public InvAttributeBluePrintNPC getBluePrint() {
        return bluePrint;
    }

    public void setBluePrint(InvAttributeBluePrintNPC bluePrint) {
        this.bluePrint = bluePrint;
    }
}
