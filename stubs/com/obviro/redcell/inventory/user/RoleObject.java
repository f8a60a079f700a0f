// Stand-in for the host platform: a user group (RC-Role) of the inventory. Storing it writes the
// group's bean (OWRole, same OID) to the object store, and makes the users that name the group
// its members; deleting it removes that bean.
package com.obviro.redcell.inventory.user;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;

import java.util.Collection;
import java.util.Collections;

public class RoleObject extends PrincipalObject {

    @Override
    protected void storing() {
        String name = (String) readProperty("RC-Role_Name");
        Factory.getInstance(IOWBOMClient.class).commitObject(new OWRole(new OWOID(getOID()), name));
        // Users name their groups: the users that name this one belong to it from now on.
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        for (String oid : inventory.getInvDataSummaries("RC-User", (Collection<String>) null).keySet()) {
            UserObject user = (UserObject) inventory.getInvObject("RC-User", oid);
            if (user.getAssignedRoles().contains(name)) {
                user.storing();
            }
        }
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
