// Stand-in for the host platform: the entity filters of one monitor target (equipment or group).
package com.obviro.broadscope.monitor;

public class MonitorFilter {

    private String equipMgrOID;

    private String groupOID;

    private String portFilterOID;

    private String interfaceFilterOID;

    public String getEquipMgrOID() {
        return equipMgrOID;
    }

    public String getGroupOID() {
        return groupOID;
    }

    public String getPortFilterOID() {
        return portFilterOID;
    }

    public void setPortFilterOID(String portFilterOID) {
        this.portFilterOID = portFilterOID;
    }

    public String getInterfaceFilterOID() {
        return interfaceFilterOID;
    }

    public void setInterfaceFilterOID(String interfaceFilterOID) {
        this.interfaceFilterOID = interfaceFilterOID;
    }
}
