// Stand-in for the host platform: CommunicationType.
package com.obviro.redcell.interfaces.equipment.auth;

public enum CommunicationType {
    CLI, EMC, FTP, HTTP, IPMI, POWERVAULT, SNMP, TL1, WMI;

    private String type;

    public String getType() {
        return type;
    }

    /** The rule that queries a device over this communication type. */
    public String getQueryRule() {
        return "com.obviro.redcell.discovery.equipment.mediators." + name() + "Query";
    }
}
