/*
 * Describes one attribute by an internal name and a display name, whether it is composite and
 * trendable, a numeric type code and a units string; IDashboardService returns lists of these from
 * getAttributeDefs and getChildAttributeDefs.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;

/** An attribute a monitor polls or calculates. */
public class MonitorAttributeDef implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private String displayName;

    private boolean composite;

    private boolean trendable;

    /**
     * The type is a bare int whose codes are not defined here, and units is free text, so both
     * carry whatever the producer puts in.
     */
    private int type;

    private String units;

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

    public boolean isComposite() {
        return composite;
    }

    public void setComposite(boolean composite) {
        this.composite = composite;
    }

    public boolean isTrendable() {
        return trendable;
    }

    public void setTrendable(boolean trendable) {
        this.trendable = trendable;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getUnits() {
        return units;
    }

    public void setUnits(String units) {
        this.units = units;
    }

}
