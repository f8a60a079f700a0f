// Stand-in for the host platform: a pool (Pool) of the inventory: its pool definition, type and
// equipment, as the stored attributes Pool_PoolDefOID, Pool_PoolType and Pool_EquipmentOID. The
// stand-in's pools hold no ranges.
package com.obviro.redcell.pool.inventory;

import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.pool.IPool60;
import com.obviro.redcell.rci.pool.IPoolDefinition60;

import java.util.ArrayList;
import java.util.List;

public class PoolInvObject extends InvUserDataObject implements IPool60 {

    @Override
    public Object getEquipmentOID() {
        return readProperty("Pool_EquipmentOID");
    }

    @Override
    public List<String> getRangeAttributes() {
        return new ArrayList<String>();
    }

    @Override
    public void setPoolDefinition(IPoolDefinition60 poolDef) {
        storeProperty("Pool_PoolDefOID", AllocationInvObject.oid(poolDef));
    }

    @Override
    public void setPoolType(String poolType) {
        storeProperty("Pool_PoolType", poolType);
    }

    @Override
    public void setEquipmentOID(String equipmentOid) {
        storeProperty("Pool_EquipmentOID", equipmentOid);
    }
}
