/*
 * Groups an ACLIOID with the input parameters, as BeanAttributes, and the metrics, as
 * ACLIAttributes, that IMonitorEditService reads through getACLIConfig and takes back through
 * updateACLIConfig.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.transport.beans.BeanAttribute;
import java.io.Serializable;
import java.util.List;

/** The configuration of an adaptive CLI monitor. */
public class ACLIConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ACLIOID;

    /**
     * Both lists start null and are stored and returned as the caller's own list objects, so edits
     * to a returned list change this config.
     */
    private List<BeanAttribute> inputParams;

    private List<ACLIAttribute> metricParams;

    public String getACLIOID() {
        return ACLIOID;
    }

    public void setACLIOID(String ACLIOID) {
        this.ACLIOID = ACLIOID;
    }

    public List<BeanAttribute> getInputParams() {
        return inputParams;
    }

    public void setInputParams(List<BeanAttribute> inputParams) {
        this.inputParams = inputParams;
    }

    public List<ACLIAttribute> getMetricParams() {
        return metricParams;
    }

    public void setMetricParams(List<ACLIAttribute> metricParams) {
        this.metricParams = metricParams;
    }

}
