// Stand-in for the host platform: hands out the equipment manager.
package com.obviro.redcell.rci.inventory.equipment;

public class EquipmentMgrFactory {

    public static IEquipmentMgr54 createEquipmentMgr() {
        return com.obviro.common.binder.Factory.getInstance(IEquipmentMgr54.class);
    }
}
