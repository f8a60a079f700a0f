// Stand-in for the host platform: a driver transaction that enables SNMP on a device over CLI.
package com.obviro.ddi.preconfig;

public class EnableSnmpCliTransInfo {

    private String ownerCode;

    public String getOwnerCode() {
        return ownerCode;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    private String name;

    public String getName() {
        return name;
    }

    private String id;

    public String getId() {
        return id;
    }
}
