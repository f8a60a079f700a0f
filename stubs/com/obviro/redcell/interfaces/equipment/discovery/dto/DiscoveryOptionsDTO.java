// Stand-in for the host platform: the options of a discovery profile as the client edits them,
// with the device types it can filter on.
package com.obviro.redcell.interfaces.equipment.discovery.dto;

import com.obviro.redcell.interfaces.equipment.discovery.OptionManageType;
import com.obviro.redcell.interfaces.equipment.discovery.OptionNameType;

import java.util.Map;
import java.io.Serializable;

public class DiscoveryOptionsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    public DiscoveryOptionsDTO(Map<String,String> deviceTypes) {
        this.deviceTypes = deviceTypes;
    }

    private boolean ping;

    public void setPing(boolean ping) {
        this.ping = ping;
    }

    private boolean resolveHostname;

    public void setResolveHostname(boolean resolveHostname) {
        this.resolveHostname = resolveHostname;
    }

    private String filterByDeviceType;

    public String getFilterByDeviceType() {
        return filterByDeviceType;
    }

    private String filterByLocationOid;

    public String getFilterByLocationOid() {
        return filterByLocationOid;
    }

    private String filterByVendorOid;

    public String getFilterByVendorOid() {
        return filterByVendorOid;
    }

    private boolean managePingOnly;

    public boolean isManagePingOnly() {
        return managePingOnly;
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

    private boolean manageUnresponsive;

    public boolean isManageUnresponsive() {
        return manageUnresponsive;
    }

    private OptionManageType manageVia;

    public OptionManageType getManageVia() {
        return manageVia;
    }

    private OptionNameType nameOption;

    public OptionNameType getNameOption() {
        return nameOption;
    }

    public boolean isPing() {
        return ping;
    }

    public boolean isResolveHostname() {
        return resolveHostname;
    }

    public void setManageVia(OptionManageType manageVia) {
        this.manageVia = manageVia;
    }

    public void setNameOption(OptionNameType nameOption) {
        this.nameOption = nameOption;
    }

    public void setFilterByDeviceType(String filterByDeviceType) {
        this.filterByDeviceType = filterByDeviceType;
    }

    public void setFilterByLocationOid(String filterByLocationOid) {
        this.filterByLocationOid = filterByLocationOid;
    }

    public void setFilterByVendorOid(String filterByVendorOid) {
        this.filterByVendorOid = filterByVendorOid;
    }

    public void setManagePingOnly(boolean managePingOnly) {
        this.managePingOnly = managePingOnly;
    }

    public void setManageUnresponsive(boolean manageUnresponsive) {
        this.manageUnresponsive = manageUnresponsive;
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

    private Map<String,String> deviceTypes;

    public Map<String,String> getDeviceTypes() {
        return deviceTypes;
    }
}
