// Stand-in for the host platform: what one credential found out about a device in discovery.
package com.obviro.redcell.rci.discovery.equipment;

import java.io.Serializable;

public class RCSystemGroupNPC implements Serializable {
    private static final long serialVersionUID = 1L;

    private Object discoveryDevice;

    public Object getDiscoveryDevice() {
        return discoveryDevice;
    }

    private String vendor;

    public String getVendor() {
        return vendor;
    }

    private String sysObjectID;

    public String getSysObjectID() {
        return sysObjectID;
    }

    private String authenticationID;

    public String getAuthenticationID() {
        return authenticationID;
    }

    private String authenticationOID;

    public String getAuthenticationOID() {
        return authenticationOID;
    }

    private int port;

    public int getPort() {
        return port;
    }

    private String protocol;

    public String getProtocol() {
        return protocol;
    }

    private String readCommunity;

    public String getReadCommunity() {
        return readCommunity;
    }

    private int retries;

    public int getRetries() {
        return retries;
    }

    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    private String sysContact;

    public String getSysContact() {
        return sysContact;
    }

    private String sysDescr;

    public String getSysDescr() {
        return sysDescr;
    }

    private String sysLocation;

    public String getSysLocation() {
        return sysLocation;
    }

    private String sysName;

    public String getSysName() {
        return sysName;
    }

    private int sysServices;

    public int getSysServices() {
        return sysServices;
    }

    private long sysUpTime;

    public long getSysUpTime() {
        return sysUpTime;
    }

    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setAuthenticationID(String authenticationID) {
        this.authenticationID = authenticationID;
    }

    public void setAuthenticationOID(String authenticationOID) {
        this.authenticationOID = authenticationOID;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public void setSysContact(String sysContact) {
        this.sysContact = sysContact;
    }

    public void setSysDescr(String sysDescr) {
        this.sysDescr = sysDescr;
    }

    public void setSysLocation(String sysLocation) {
        this.sysLocation = sysLocation;
    }

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    public void setSysObjectID(String sysObjectID) {
        this.sysObjectID = sysObjectID;
    }

    public void setSysServices(int sysServices) {
        this.sysServices = sysServices;
    }

    public void setSysUpTime(long sysUpTime) {
        this.sysUpTime = sysUpTime;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setDiscoveryDevice(Object discoveryDevice) {
        this.discoveryDevice = discoveryDevice;
    }
}
