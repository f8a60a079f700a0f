// Stand-in for the host platform: the options of a discovery profile.
package com.obviro.redcell.rci.discovery.equipment;

import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;

public class RCDiscoveryOptionsNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String filterByDeviceType;

    public String getFilterByDeviceType() {
        return filterByDeviceType;
    }

    private String filterByLocationOID;

    public String getFilterByLocationOID() {
        return filterByLocationOID;
    }

    private String filterByVendorOID;

    public String getFilterByVendorOID() {
        return filterByVendorOID;
    }

    private boolean managePingOnly;

    public boolean getManagePingOnly() {
        return managePingOnly;
    }

    private boolean manageUnresponsiveDevice;

    public boolean getManageUnresponsiveDevice() {
        return manageUnresponsiveDevice;
    }

    private boolean configureSNMP;

    public boolean isConfigureSNMP() {
        return configureSNMP;
    }

    private String snmpTransaction;

    public String getSnmpTransaction() {
        return snmpTransaction;
    }

    private String snmpTransOwner;

    public String getSnmpTransOwner() {
        return snmpTransOwner;
    }

    private String manageVia;

    public String getManageVia() {
        return manageVia;
    }

    private String namingOption;

    public String getNamingOption() {
        return namingOption;
    }

    private boolean enablePing;

    public boolean getEnablePing() {
        return enablePing;
    }

    private boolean enableDNS;

    public boolean getEnableDNS() {
        return enableDNS;
    }

    private ArrayList tasks;

    public void setTasks(ArrayList tasks) {
        this.tasks = tasks;
    }

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    public void setFilterByDeviceType(String filterByDeviceType) {
        this.filterByDeviceType = filterByDeviceType;
    }

    public void setFilterByLocationOID(String filterByLocationOID) {
        this.filterByLocationOID = filterByLocationOID;
    }

    public void setFilterByVendorOID(String filterByVendorOID) {
        this.filterByVendorOID = filterByVendorOID;
    }

    public void setManageVia(String manageVia) {
        this.manageVia = manageVia;
    }

    public void setNamingOption(String namingOption) {
        this.namingOption = namingOption;
    }

    private String filterByLocationName;

    public void setFilterByLocationName(String filterByLocationName) {
        this.filterByLocationName = filterByLocationName;
    }

    private String filterByVendorName;

    public void setFilterByVendorName(String filterByVendorName) {
        this.filterByVendorName = filterByVendorName;
    }

    public void setManagePingOnly(boolean managePingOnly) {
        this.managePingOnly = managePingOnly;
    }

    public void setConfigureSNMP(boolean configureSNMP) {
        this.configureSNMP = configureSNMP;
    }

    public void setSnmpTransaction(String snmpTransaction) {
        this.snmpTransaction = snmpTransaction;
    }

    public void setSnmpTransOwner(String snmpTransOwner) {
        this.snmpTransOwner = snmpTransOwner;
    }

    public void setManageUnresponsiveDevice(boolean manageUnresponsiveDevice) {
        this.manageUnresponsiveDevice = manageUnresponsiveDevice;
    }

    public void setEnablePing(boolean enablePing) {
        this.enablePing = enablePing;
    }

    public void setEnableDNS(boolean enableDNS) {
        this.enableDNS = enableDNS;
    }
}
