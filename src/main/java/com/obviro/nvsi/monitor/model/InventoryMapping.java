/*
 * Links a basic metric ID to a monitor attribute ID, with the attribute's name kept beside it;
 * getBasicMetricMappings and updateBasicMetricMappings in IMonitorEditService pass lists of these.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;

/** A basic metric mapped to a monitor attribute. */
public class InventoryMapping implements Serializable {
    private static final long serialVersionUID = 1L;

    private String metricID;

    private String attributeID;

    private String attributeName;

    public InventoryMapping() {
    }

    /**
     * Sets only the two IDs and leaves attributeName null until setAttributeName is called.
     */
    public InventoryMapping(String metricID, String attributeID) {
        this.metricID = metricID;
        this.attributeID = attributeID;
    }

    public String getMetricID() {
        return metricID;
    }

    public void setMetricID(String metricID) {
        this.metricID = metricID;
    }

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

}
