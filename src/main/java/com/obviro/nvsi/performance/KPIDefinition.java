/*
 * Describes one KPI: its internal name, display name, description, units, whether it is a
 * composite, and int codes for conversion and data type. KPIReturnParams keeps these in a
 * string-keyed map, and the class has no logic beyond its accessors.
 */
package com.obviro.nvsi.performance;

import java.io.Serializable;

public class KPIDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private String displayName;

    private String name;

    private String description;

    private String units;

    private boolean composite;

    /**
     * conversionType and dataType are int codes read outside this class. Both default to 0 and are
     * not range-checked.
     */
    private int conversionType;

    private int dataType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public int getConversionType() {
        return conversionType;
    }

    public void setConversionType(int conversionType) {
        this.conversionType = conversionType;
    }

    public int getDataType() {
        return dataType;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }
}
