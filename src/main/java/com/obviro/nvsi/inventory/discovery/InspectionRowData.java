/*
 * One inspected address and what was learned about it: hostname, ping state and reply, discover
 * and allow-discovery flags, vendor, licence, result type, status, maps of required and supported
 * auths, and the list of InspectionAuthData tried on it. The only constructor takes the IP
 * address, and the auth list is created lazily. Auth results reach the row one at a time or as a
 * batch, both through addAuth.
 */
package com.obviro.nvsi.inventory.discovery;

import java.util.ArrayList;
import java.util.Map;
import java.util.List;
import java.io.Serializable;

public class InspectionRowData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The only constructor, so every row starts with an address; null is accepted, and
     * setIpAddress can replace the address later.
     */
    public InspectionRowData(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    /**
     * Independent of allowDiscovery; both are primitive, default to false and are set separately.
     */
    private boolean discover;

    public boolean isDiscover() {
        return discover;
    }

    private String ipAddress;

    public String getIpAddress() {
        return ipAddress;
    }

    private List<InspectionAuthData> auths;

    public List<InspectionAuthData> getAuths() {
        return auths;
    }

    private String hostname;

    public String getHostname() {
        return hostname;
    }

    private boolean pinged;

    public boolean isPinged() {
        return pinged;
    }

    /**
     * Creates the list on the first add, so getAuths stays null until an auth is added or setAuths
     * is called.
     */
    public void addAuth(InspectionAuthData authData) {
        if (auths == null) {
            auths = new ArrayList<InspectionAuthData>();
        }
        auths.add(authData);
    }

    /**
     * Goes through addAuth for each item, so the list is created if needed; a null argument throws
     * NullPointerException, and an empty one leaves a null list null (auths null, addAuths of an
     * empty list, getAuths still null).
     */
    public void addAuths(List<InspectionAuthData> authData) {
        for (InspectionAuthData auth : authData) {
            addAuth(auth);
        }
    }

    private String vendor;

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    private boolean licensed;

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
    }

    public void setPinged(boolean pinged) {
        this.pinged = pinged;
    }

    /**
     * Long rather than long, so it stays null until setPingReply is called.
     */
    private Long pingReply;

    public void setPingReply(Long pingReply) {
        this.pingReply = pingReply;
    }

    public void setDiscover(boolean discover) {
        this.discover = discover;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    private boolean allowDiscovery;

    public boolean isAllowDiscovery() {
        return allowDiscovery;
    }

    private InspectionResultType inspectionResultType;

    public InspectionResultType getInspectionResultType() {
        return inspectionResultType;
    }

    /**
     * Values are untyped Objects, so readers must know what each key holds; the same applies to
     * supportedAuths.
     */
    private Map<String,Object> requiredAuths;

    public void setRequiredAuths(Map<String,Object> requiredAuths) {
        this.requiredAuths = requiredAuths;
    }

    private Map<String,Object> supportedAuths;

    public void setSupportedAuths(Map<String,Object> supportedAuths) {
        this.supportedAuths = supportedAuths;
    }

    /**
     * Uses InspectionStatus, whose constant names match six of the InspectionMessageType
     * constants.
     */
    private InspectionStatus inspectionStatus;

    public void setInspectionStatus(InspectionStatus inspectionStatus) {
        this.inspectionStatus = inspectionStatus;
    }

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    public void setAuths(List<InspectionAuthData> auths) {
        this.auths = auths;
    }

    public Long getPingReply() {
        return pingReply;
    }

    public String getVendor() {
        return vendor;
    }

    public boolean isLicensed() {
        return licensed;
    }

    public void setAllowDiscovery(boolean allowDiscovery) {
        this.allowDiscovery = allowDiscovery;
    }

    public void setInspectionResultType(InspectionResultType inspectionResultType) {
        this.inspectionResultType = inspectionResultType;
    }

    public Map<String,Object> getRequiredAuths() {
        return requiredAuths;
    }

    public Map<String,Object> getSupportedAuths() {
        return supportedAuths;
    }

    public InspectionStatus getInspectionStatus() {
        return inspectionStatus;
    }
}
