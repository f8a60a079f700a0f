// Stand-in for the host platform: the parameters of a northbound SNMP forward, stored as XML.
package com.obviro.assure.northbound;

import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.runtime.OWBaseBean;

public class NorthboundSNMPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String address;
    private int port;
    private String community;
    private boolean includeSourceAddress;
    private String sourceAddressToUse;
    private boolean useGenericTrap;
    private boolean onlyOriginalVarBinds;
    private int messageTypeCode;
    private String username;
    private String password;
    private String requestID;

    public String toXML() {
        return OWDataXMLUtility.toXML(this, false);
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public boolean getIncludeSourceAddress() {
        return includeSourceAddress;
    }

    public void setIncludeSourceAddress(boolean includeSourceAddress) {
        this.includeSourceAddress = includeSourceAddress;
    }

    public String getSourceAddressToUse() {
        return sourceAddressToUse;
    }

    public void setSourceAddressToUse(String sourceAddressToUse) {
        this.sourceAddressToUse = sourceAddressToUse;
    }

    public boolean isUseGenericTrap() {
        return useGenericTrap;
    }

    public void setUseGenericTrap(boolean useGenericTrap) {
        this.useGenericTrap = useGenericTrap;
    }

    public boolean isOnlyOriginalVarBinds() {
        return onlyOriginalVarBinds;
    }

    public void setOnlyOriginalVarBinds(boolean onlyOriginalVarBinds) {
        this.onlyOriginalVarBinds = onlyOriginalVarBinds;
    }

    public int getMessageTypeCode() {
        return messageTypeCode;
    }

    public void setMessageTypeCode(int messageTypeCode) {
        this.messageTypeCode = messageTypeCode;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getRequestID() {
        return requestID;
    }
}
