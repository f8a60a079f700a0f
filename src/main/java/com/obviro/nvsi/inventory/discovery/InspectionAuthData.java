/*
 * Result of trying one set of credentials on an inspected address. It holds a success flag with
 * status message and icon, protocol and communication type, port, retries and timeout, and the
 * system values read back (description, name, up time, contact, location, object ID, services). It
 * also holds vendor, serial number, read community, licence and testing flags and the classified
 * device data. Instances are collected in InspectionRowData's auth list. Every field is plain,
 * with no checks and no links between fields.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import java.io.Serializable;

public class InspectionAuthData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Primitive, so it reads false until setSuccess is called; nothing here ties it to statusMsg
     * or statusIcon.
     */
    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    private String sysDescr;

    public String getSysDescr() {
        return sysDescr;
    }

    private String sysName;

    public String getSysName() {
        return sysName;
    }

    /**
     * Long so large up-time counts fit; it reads 0 when never set, the same as a real zero.
     */
    private long sysUpTime;

    public long getSysUpTime() {
        return sysUpTime;
    }

    private String sysContact;

    public String getSysContact() {
        return sysContact;
    }

    private String sysLocation;

    public String getSysLocation() {
        return sysLocation;
    }

    private ProtocolType protocolType;

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    /**
     * Null until setDeviceData is called; it is the same InspectionDeviceData type that
     * InspectionInitData uses as its template.
     */
    private InspectionDeviceData deviceData;

    public InspectionDeviceData getDeviceData() {
        return deviceData;
    }

    /**
     * Separate from success; both default to false, and setting one never changes the other.
     */
    private boolean use;

    public boolean isUse() {
        return use;
    }

    /**
     * A second identifier beside authId; both are plain strings, and neither setter touches the
     * other field.
     */
    private String authOid;

    public String getAuthOid() {
        return authOid;
    }

    private CommunicationType communicationType;

    public CommunicationType getCommunicationType() {
        return communicationType;
    }

    private String authId;

    public String getAuthId() {
        return authId;
    }

    /**
     * Port, retries and timeout are primitive ints that read 0 when never set, and no range check
     * is made, so a port such as 70000 is stored as given.
     */
    private int port;

    public int getPort() {
        return port;
    }

    private int retries;

    public int getRetries() {
        return retries;
    }

    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public void setUse(boolean use) {
        this.use = use;
    }

    private boolean allowTesting;

    public void setAllowTesting(boolean allowTesting) {
        this.allowTesting = allowTesting;
    }

    private String statusMsg;

    public void setStatusMsg(String statusMsg) {
        this.statusMsg = statusMsg;
    }

    private String ipAddress;

    public void setIpAddress(String ipAddress) {
        this.ipAddress = ipAddress;
    }

    private String statusIcon;

    public void setStatusIcon(String statusIcon) {
        this.statusIcon = statusIcon;
    }

    /**
     * Independent of InspectionRowData's own licensed flag; nothing here copies one into the
     * other.
     */
    private boolean licensed;

    public boolean isLicensed() {
        return licensed;
    }

    public String getStatusMsg() {
        return statusMsg;
    }

    public void setDeviceData(InspectionDeviceData deviceData) {
        this.deviceData = deviceData;
    }

    private String readCommunity;

    public String getReadCommunity() {
        return readCommunity;
    }

    private String serialNumber;

    public String getSerialNumber() {
        return serialNumber;
    }

    /**
     * Kept apart from the sysObjectID in deviceData; the two can hold different values.
     */
    private String sysObjectID;

    public String getSysObjectID() {
        return sysObjectID;
    }

    /**
     * Primitive int, reading 0 when the value was never set.
     */
    private int sysServices;

    public int getSysServices() {
        return sysServices;
    }

    /**
     * A plain string, separate from both InspectionRowData.vendor and
     * InspectionDeviceData.vendorName.
     */
    private String vendor;

    public String getVendor() {
        return vendor;
    }

    public void setCommunicationType(CommunicationType communicationType) {
        this.communicationType = communicationType;
    }

    public void setAuthOid(String authOid) {
        this.authOid = authOid;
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

    public void setVendor(String vendor) {
        this.vendor = vendor;
    }

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    public boolean isAllowTesting() {
        return allowTesting;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getStatusIcon() {
        return statusIcon;
    }

    public void setLicensed(boolean licensed) {
        this.licensed = licensed;
    }
}
