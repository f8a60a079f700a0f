/*
 * Creates pool allocation entities, seeds them from the init values in the create parameters, and
 * supplies the allocation's own general edit attributes. createEntity asks the manager for a blank
 * object of the given type. It then applies at most one init key, checked in the order Subnet,
 * Allocation_PoolOID, PoolDefinition, Allocation_EquipmentOID, and looks up the objects they
 * reference through the same manager.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.pool.inventory.AllocationInvObject;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.pool.IPool60;
import com.obviro.redcell.rci.pool.IPoolAllocation60;
import com.obviro.redcell.rci.pool.IPoolDefinition60;
import com.obviro.redcell.rci.pool.ISubnet60;

import java.util.List;

public class AllocationBeanObjectHandler extends DefaultBeanObjectHandler {

	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(
			IDSObjectMgr57 mgr, String entityType, P params)
					throws InvException {
		// Created before the params check and outside the try, so failures in this call propagate
		// unwrapped.
		IInvObject54 obj = mgr.createInvObject(entityType);
		// Without params or init values, the object is returned as created.
		if (params==null || !params.hasInitValues()) {
			return obj;
		}
		try {
			if (params.getInitValues().containsKey("Subnet")) {
				ISubnet60 subnet =  (ISubnet60)mgr.getInvObject("Subnet", String.valueOf(params.getInitValues().get("Subnet")));
				// The pool definition is taken from the subnet's pool definition OID, while the
				// pool OID is set to the Subnet init value itself.
				IPoolDefinition60 poolDef = (IPoolDefinition60)mgr.getInvObject("PoolDefinition", subnet.getPoolDefOID());
				((IPoolAllocation60)obj).setPoolDefinition(poolDef);
				((IPoolAllocation60)obj).setPoolOID(String.valueOf(params.getInitValues().get("Subnet")));
			} else if (params.getInitValues().containsKey("Allocation_PoolOID")) {
				// The equipment OID is copied from the looked-up pool, and the allocation is then
				// locked.
				IPool60 pool =  (IPool60)mgr.getInvObject("Pool", String.valueOf(params.getInitValues().get("Allocation_PoolOID")));
				((IPoolAllocation60)obj).setPool(pool);
				((IPoolAllocation60)obj).setEquipmentOID(pool.getEquipmentOID());
				((AllocationInvObject)obj).lockAllocation();
			} else if (params.getInitValues().containsKey("PoolDefinition")) {
				// PoolDefinition sets the device-allocation flag to false; Allocation_EquipmentOID
				// below sets it to true.
				IPoolDefinition60 poolDef = (IPoolDefinition60)mgr.getInvObject("PoolDefinition", String.valueOf(params.getInitValues().get("PoolDefinition")));
				((IPoolAllocation60)obj).setPoolDefinition(poolDef);
				((AllocationInvObject)obj).setIsDeviceAllocation(false);
			} else if (params.getInitValues().containsKey("Allocation_EquipmentOID")) {
				((IPoolAllocation60)obj).setEquipmentOID(String.valueOf(params.getInitValues().get("Allocation_EquipmentOID")));
				((AllocationInvObject)obj).setIsDeviceAllocation(true);
			}

		} catch (Exception e) {
			// Any failure here, such as a failed cast or a lookup returning null, fails the
			// create.
			throw new InvException(e, "Cannot create allocation from its init values", "RC_INVENTORY", 1, 3);
		}
		return obj;
	}

	@Override 
	public List<String> getGeneralEditAttributes(IInvObject54 invObject) {
		// Casts to IPoolAllocation60, so only allocation objects may be passed.
		return ((IPoolAllocation60) invObject).getGeneralAttributes();
	}

}
