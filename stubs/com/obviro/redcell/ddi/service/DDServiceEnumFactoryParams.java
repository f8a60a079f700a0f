// Stand-in for the host platform: the parameters that make an adaptor listing a driver's components.
package com.obviro.redcell.ddi.service;


import com.obviro.runtime.OWSet;
public class DDServiceEnumFactoryParams {

    private boolean filterOnIdentifiers;

    public void setFilterOnIdentifiers(boolean filterOnIdentifiers) {
        this.filterOnIdentifiers = filterOnIdentifiers;
    }

    private String sysObjectID;

    public void setSysObjectID(String sysObjectID) {
        this.sysObjectID = sysObjectID;
    }

    private String equipmentKey;

    public void setEquipmentKey(String equipmentKey) {
        this.equipmentKey = equipmentKey;
    }

    private OWSet<String> identifiers;

    public void setIdentifiers(OWSet<String> identifiers) {
        this.identifiers = identifiers;
    }
}
