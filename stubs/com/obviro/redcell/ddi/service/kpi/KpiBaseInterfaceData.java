// Stand-in for the host platform: the vendor data of key metric collection on interfaces.
package com.obviro.redcell.ddi.service.kpi;

public class KpiBaseInterfaceData {

    public void addKpiInterfaceData(KpiInterfaceData vendorData) {
    }

    private boolean mediationReady;

    public void setMediationReady(boolean mediationReady) {
        this.mediationReady = mediationReady;
    }

    private String deviceOID;

    public void setDeviceOID(String deviceOID) {
        this.deviceOID = deviceOID;
    }

    private String ownerCode;

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }
}
