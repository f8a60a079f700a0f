// Stand-in for the host platform: hands out the equipment manager.
package com.obviro.redcell.rci.inventory.equipment;

import com.obviro.common.binder.Factory;

public class EquipmentMgrFactory56 {

    public static IEquipmentMgr56 createEquipmentMgr() {
        return Factory.getInstance(IEquipmentMgr56.class);
    }
}
