/*
 * Carries only a list of attribute IDs, kept as the caller's own list, which the monitor and KPI
 * config calls of IMonitorEditService exchange.
 */
package com.obviro.nvsi.monitor.model;

import java.util.List;
import java.io.Serializable;

public class MonitorConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> attributeIDs;

    public void setAttributeIDs(List<String> attributeIDs) {
        this.attributeIDs = attributeIDs;
    }

    public List<String> getAttributeIDs() {
        return attributeIDs;
    }
}
