/*
 * Settings for starting an inspection: a device template, the total count and flags for managing
 * unresponsive hosts, resolving hostnames, verifying by ping, RTM and managing default RTM. Most
 * values are wrapper types, so each can be null as well as set. The one primitive flag always has
 * a value.
 */
package com.obviro.nvsi.inventory.discovery;

import java.io.Serializable;

public class InspectionInitData implements Serializable {
    private static final long serialVersionUID = 1L;

    private InspectionDeviceData discoveryTemplate;

    public void setDiscoveryTemplate(InspectionDeviceData discoveryTemplate) {
        this.discoveryTemplate = discoveryTemplate;
    }

    /**
     * Boolean rather than boolean, so the getter returns null until it is set, and unboxing that
     * null into a boolean throws NullPointerException; the same holds for the other Boolean flags
     * here.
     */
    private Boolean manageUnresponsive;

    public void setManageUnresponsive(Boolean manageUnresponsive) {
        this.manageUnresponsive = manageUnresponsive;
    }

    private Boolean resolveHostname;

    public void setResolveHostname(Boolean resolveHostname) {
        this.resolveHostname = resolveHostname;
    }

    private Boolean verifyPing;

    public void setVerifyPing(Boolean verifyPing) {
        this.verifyPing = verifyPing;
    }

    /**
     * Integer, so it is null until set; reading it into an int before then throws
     * NullPointerException.
     */
    private Integer total;

    public void setTotal(Integer total) {
        this.total = total;
    }

    private Boolean rtmEnabled;

    public void setRtmEnabled(Boolean rtmEnabled) {
        this.rtmEnabled = rtmEnabled;
    }

    public InspectionDeviceData getDiscoveryTemplate() {
        return discoveryTemplate;
    }

    public Boolean getManageUnresponsive() {
        return manageUnresponsive;
    }

    public Boolean getResolveHostname() {
        return resolveHostname;
    }

    public Boolean getVerifyPing() {
        return verifyPing;
    }

    public Integer getTotal() {
        return total;
    }

    public Boolean getRtmEnabled() {
        return rtmEnabled;
    }

    /**
     * Primitive, unlike the other flags, so it is never null and reads false until it is set.
     */
    private boolean canManageDefaultRTM;

    public boolean isCanManageDefaultRTM() {
        return canManageDefaultRTM;
    }

    public void setCanManageDefaultRTM(boolean canManageDefaultRTM) {
        this.canManageDefaultRTM = canManageDefaultRTM;
    }
}
