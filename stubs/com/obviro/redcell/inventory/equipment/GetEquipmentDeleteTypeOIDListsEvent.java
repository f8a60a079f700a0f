// Stand-in for the host platform: GetEquipmentDeleteTypeOIDListsEvent.
package com.obviro.redcell.inventory.equipment;


import java.util.HashMap;
import java.util.List;
public class GetEquipmentDeleteTypeOIDListsEvent {

    private List<String> equipmentOIDs;

    public List<String> getEquipmentOIDs() {
        return equipmentOIDs;
    }

    public void setEquipmentOIDs(List<String> equipmentOIDs) {
        this.equipmentOIDs = equipmentOIDs;
    }

    private HashMap<String, List<String>> invObjectDeleteMap;

    public HashMap<String, List<String>> getInvObjectDeleteMap() {
        return invObjectDeleteMap;
    }

    public void setInvObjectDeleteMap(HashMap<String, List<String>> invObjectDeleteMap) {
        this.invObjectDeleteMap = invObjectDeleteMap;
    }
}
