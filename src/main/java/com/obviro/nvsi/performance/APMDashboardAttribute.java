/*
 * Pairs a monitor name with an attribute ID as a serializable bean. Neither field is checked or
 * defaulted, and equals and hashCode are not overridden, so equal pairs stay distinct in sets.
 */
package com.obviro.nvsi.performance;

import java.io.Serializable;

public class APMDashboardAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String monitorName;

    private String attributeID;

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getAttributeID() {
        return attributeID;
    }

    public void setAttributeID(String attributeID) {
        this.attributeID = attributeID;
    }

}
