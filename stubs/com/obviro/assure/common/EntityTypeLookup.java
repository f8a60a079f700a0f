// Stand-in for the host platform: finds the entity type of an inventory object by its OID.
package com.obviro.assure.common;

import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;

public class EntityTypeLookup {

    /** The entity type of the object with this OID; the given type when there is no such object. */
    public static String getTypeForOID(String oid, String defaultType) {
        IInvObject54 object = InvDataUtilFactory57.createInvObjMgr().getInvObject(defaultType, oid);
        return object == null ? defaultType : object.getEntityType();
    }
}
