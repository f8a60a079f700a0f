/*
 * Holds one key value of a monitor target with a domain ID and an override flag, as a serializable
 * bean. Its fields are reached only through plain getters and setters, and nothing checks or links
 * them.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;

/** One key value of a keyed monitor target. */
public class MonitorKeyValue implements Serializable {
    private static final long serialVersionUID = 1L;

    private String value;

    /**
     * This is a Long, so it can be null, while the boolean flag below defaults to false.
     */
    private Long domainID;

    private boolean overrideDomainID;

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public Long getDomainID() {
        return domainID;
    }

    public void setDomainID(Long domainID) {
        this.domainID = domainID;
    }

    public boolean isOverrideDomainID() {
        return overrideDomainID;
    }

    public void setOverrideDomainID(boolean overrideDomainID) {
        this.overrideDomainID = overrideDomainID;
    }

}
