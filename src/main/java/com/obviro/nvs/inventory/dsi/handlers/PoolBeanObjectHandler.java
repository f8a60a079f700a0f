/*
 * Creates and edits pool entities. createEntity asks the manager for a new object of the given
 * type, then applies at most one init value. A pool definition OID sets the definition and uses
 * its name as the pool type; an equipment OID is applied only when no definition OID is present.
 * Containment edits show the pool's own range attributes.
 */
package com.obviro.nvs.inventory.dsi.handlers;

import com.obviro.nvs.inventory.dsi.IBeanObjectHandler;
import com.obviro.nvsi.inventory.dsi.IBOCreateParams;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.pool.IPool60;
import com.obviro.redcell.rci.pool.IPoolDefinition60;

import java.util.List;

public class PoolBeanObjectHandler extends DefaultBeanObjectHandler implements IBeanObjectHandler{


	@Override
	public List<String> getContainmentEditAttributes(IInvObject54 invObject, String containmentName) {
		// The cast assumes the object routed here is an IPool60; any other type throws
		// ClassCastException.
		IPool60 obj = (IPool60) invObject;
		return obj.getRangeAttributes();
	}



	@Override
	public <P extends IBOCreateParams> IInvObject54 createEntity(IDSObjectMgr57 mgr, String entityType, P params)
			throws InvException {
		// The object is created before the init values are applied. If applying them throws, the
		// create fails.
		IInvObject54 obj = mgr.createInvObject(entityType);
		// Without init values, the freshly created object is returned unchanged.
		if(params != null && params.hasInitValues()){
			try{
				if(params.getInitValues().containsKey("Pool_PoolDefOID")){
					// The init value is appended to an empty string, so any value type becomes the
					// OID string; e.g. a numeric 42 becomes "42".
					IPoolDefinition60 poolDef = (IPoolDefinition60)mgr.getInvObject("PoolDefinition", params.getInitValues().get("Pool_PoolDefOID")+"");
					((IPool60)obj).setPoolDefinition(poolDef);
					((IPool60)obj).setPoolType(poolDef.getName());
				}else if (params.getInitValues().containsKey("Pool_EquipmentOID")){
					((IPool60)obj).setEquipmentOID(params.getInitValues().get("Pool_EquipmentOID")+"");
				}
			}catch(Exception e){
				// Any failure while applying init values, such as a cast or lookup error, is
				// wrapped, so callers see only InvException.
				throw new InvException(e, "Cannot create pool from its init values", "RC_INVENTORY", 1, 3);
			}
		}
		
		return obj;
	}
	
}
