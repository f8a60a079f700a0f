/*
 * Looks up inventory entity types and attributes through the definition manager. An attribute is
 * resolved by name globally first, then among one entity type's own attributes.
 */
package com.obviro.nvs.inventory.dsi;

import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;

import java.util.Collection;

public class DSIUtil {
	/**
	 * Created lazily by the InvEntityTypeNPC overload of getAttribute and then reused; the other
	 * methods shadow it with a fresh local manager on each call.
	 */
	static IDSDefinitionMgr57 dsDefMgr;

	public static InvEntityTypeNPC getEntityType(String entityType) {
		IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		return dsDefMgr.getInvEntityType(entityType);
	}

	public static Collection<InvAttributeNPC> getEntityTypeAttributes(String entityType) {
		IDSDefinitionMgr57 dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		return dsDefMgr.getInvAttributes(entityType);
	}
	
	public static InvAttributeNPC getAttribute(String entityType, String attrName){
		if (entityType!=null){
			return getAttribute(DSIUtil.getEntityType(entityType), attrName);
		}
		return null;
	}
	
	public static InvAttributeNPC getAttribute(InvEntityTypeNPC entityType, String attrName) {
		if (dsDefMgr==null) {
			dsDefMgr = InvDataUtilFactory57.createInvDefMgr();
		}
		if ("OWOID".equals(attrName))
			return dsDefMgr.getOWOIDInvAttribute();

		InvAttributeNPC attr = dsDefMgr.getInvAttribute(attrName);
		// When the global lookup finds nothing, the entity type's attributes are scanned for the
		// first exact name match, so attrName must be non-null at this point.
		if (attr == null && entityType!=null) {
			for (InvAttributeNPC invAttr : entityType.getInvAttributes()) {
				if (attrName.equals(invAttr.getAttrName())) {
					attr = invAttr;
					break;
				}
			}
		}
		return attr;
	}
}
