// Stand-in for the host platform: a SNMP authentication profile.
package com.obviro.redcell.interfaces.equipment.auth.dto;

public class SNMPAuthenticationDTO extends AuthenticationDTO {
    private static final long serialVersionUID = 1L;

    private String readCommunity;

    public String getReadCommunity() {
        return readCommunity;
    }

    private String trapCommunity;

    public String getTrapCommunity() {
        return trapCommunity;
    }

    private String writeCommunity;

    public String getWriteCommunity() {
        return writeCommunity;
    }

    public void setReadCommunity(String readCommunity) {
        this.readCommunity = readCommunity;
    }

    public void setTrapCommunity(String trapCommunity) {
        this.trapCommunity = trapCommunity;
    }

    public void setWriteCommunity(String writeCommunity) {
        this.writeCommunity = writeCommunity;
    }
}
