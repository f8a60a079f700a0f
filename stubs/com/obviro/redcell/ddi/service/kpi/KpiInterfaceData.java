// Stand-in for the host platform: the vendor data of key metric collection on one interface.
package com.obviro.redcell.ddi.service.kpi;

public class KpiInterfaceData {

    private String cLIName;

    public String getCLIName() {
        return cLIName;
    }

    private boolean mediationReady;

    public boolean isMediationReady() {
        return mediationReady;
    }

    private String deviceOID;

    public String getDeviceOID() {
        return deviceOID;
    }

    private String ownerCode;

    public String getOwnerCode() {
        return ownerCode;
    }
}
