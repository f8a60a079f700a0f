// Stand-in for the host platform: IEquipmentMgr54.
package com.obviro.redcell.rci.inventory.equipment;

public interface IEquipmentMgr54 {

    void equipmentCredentialsUpdated(String equipmentOid);
}
