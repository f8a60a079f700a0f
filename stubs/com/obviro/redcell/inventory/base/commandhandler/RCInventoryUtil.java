// Stand-in for the host platform: inventory helpers: associates one object with another (owner
// "RC" unless given); with replace, the object's other associations of that name go first.
package com.obviro.redcell.inventory.base.commandhandler;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;

import java.util.HashSet;
import java.util.Set;

public class RCInventoryUtil {

    public static Object updateSAssoc(OWOID oid1, OWOID oid2, String assocName, boolean replace, String owner) {
        Set<String> targets = new HashSet<String>();
        if (oid2 != null) {
            targets.add(oid2.getOID());
        }
        return Factory.getInstance(IAssociationHelper57.class).updateSAssociations(oid1.getOID(), targets, assocName,
                owner, replace, null, null);
    }

    public static void updateSAssoc(OWOID oid1, OWOID oid2, String assocName, boolean replace) {
        updateSAssoc(oid1, oid2, assocName, replace, "RC");
    }
}
