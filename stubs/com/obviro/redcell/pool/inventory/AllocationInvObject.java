// Stand-in for the host platform: an allocation of a pool (Allocation) of the inventory: the
// allocated value, its pool definition, pool and equipment, whether it is a device allocation and
// whether it is locked.
package com.obviro.redcell.pool.inventory;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.inventory.base.InvUserDataObject;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.pool.IPool60;
import com.obviro.redcell.rci.pool.IPoolAllocation60;
import com.obviro.redcell.rci.pool.IPoolDefinition60;
import com.obviro.transport.attributes.DataType;

import java.util.Arrays;
import java.util.List;

public class AllocationInvObject extends InvUserDataObject implements IPoolAllocation60 {

    private static final List<String> GENERAL = Arrays.asList("Allocation_Value", "Allocation_PoolDefOID", "Allocation_PoolOID",
            "Allocation_EquipmentOID");

    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        storeAttributes(Arrays.asList(new OWBCDTAttribute("Allocation_Value", DataType.STRING, null),
                new OWBCDTAttribute("Allocation_PoolDefOID", DataType.STRING, null),
                new OWBCDTAttribute("Allocation_PoolOID", DataType.STRING, null),
                new OWBCDTAttribute("Allocation_EquipmentOID", DataType.STRING, null),
                new OWBCDTAttribute("Allocation_IsDeviceAllocation", DataType.BOOL, false),
                new OWBCDTAttribute("Allocation_Locked", DataType.BOOL, false)));
    }

    /** The OID of an inventory object (a pool or pool definition); null for anything else. */
    static String oid(Object obj) {
        return obj instanceof IInvObject54 ? ((IInvObject54) obj).getOID() : null;
    }

    @Override
    public void setPoolDefinition(IPoolDefinition60 poolDef) {
        storeProperty("Allocation_PoolDefOID", oid(poolDef));
    }

    @Override
    public void setPool(IPool60 pool) {
        storeProperty("Allocation_PoolOID", oid(pool));
    }

    @Override
    public List<String> getGeneralAttributes() {
        return GENERAL;
    }

    @Override
    public void setPoolOID(String poolOid) {
        storeProperty("Allocation_PoolOID", poolOid);
    }

    @Override
    public void setEquipmentOID(Object equipmentOID) {
        storeProperty("Allocation_EquipmentOID", equipmentOID == null ? null : String.valueOf(equipmentOID));
    }

    public void lockAllocation() {
        storeProperty("Allocation_Locked", true);
    }

    public void setIsDeviceAllocation(boolean isDeviceAllocation) {
        storeProperty("Allocation_IsDeviceAllocation", isDeviceAllocation);
    }
}
