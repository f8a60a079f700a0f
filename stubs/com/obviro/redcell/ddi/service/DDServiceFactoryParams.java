// Stand-in for the host platform: the parameters that make a device driver service adaptor.
package com.obviro.redcell.ddi.service;

public class DDServiceFactoryParams {

    private String sysObjectID;

    public void setSysObjectID(String sysObjectID) {
        this.sysObjectID = sysObjectID;
    }

    private DDService service;

    public void setService(DDService service) {
        this.service = service;
    }

    private String equipmentKey;

    public void setEquipmentKey(String equipmentKey) {
        this.equipmentKey = equipmentKey;
    }

    private String equipmentOID;

    public void setEquipmentOID(String equipmentOID) {
        this.equipmentOID = equipmentOID;
    }
}
