/*
 * Holds one named metric with an enabled flag and the MetricType that says how its values are
 * read; lists of these make up an ACLIConfig's metricParams.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.nvsi.monitor.IMonitorDefs;
import java.io.Serializable;

/** A metric of an adaptive CLI monitor. */
public class ACLIAttribute implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    private boolean enabled;

    /**
     * Starts null rather than MetricType.NONE, so a reader must handle both.
     */
    private IMonitorDefs.MetricType metricType;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public IMonitorDefs.MetricType getMetricType() {
        return metricType;
    }

    public void setMetricType(IMonitorDefs.MetricType metricType) {
        this.metricType = metricType;
    }

}
