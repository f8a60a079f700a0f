// Stand-in for the host platform: a user (RC-User) of the inventory. Its groups are kept by name.
// Storing it writes the user's bean (OWUser, same OID) to the object store; deleting it removes
// that bean.
package com.obviro.redcell.inventory.user;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.oware.core.usermanagement.OWUser;
import com.obviro.redcell.inventory.base.InvTxn;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.OWVector;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class UserObject extends PrincipalObject {

    private static final String ROLES = "RC-User_Roles";

    public UserObject() {
    }

    /** The stored user with this OID (the lightweight load reads it as a whole too). */
    public UserObject(String oid, InvTxn txn, Boolean lightweight) {
        Object stored = Factory.getInstance(IDSObjectMgr57.class).getInvObject("RC-User", oid);
        if (!(stored instanceof UserObject)) {
            throw new InvException("No RC-User with OID " + oid);
        }
        takeFrom((UserObject) stored);
    }

    /** The names of the groups the user belongs to. */
    @SuppressWarnings("unchecked")
    public List<String> getAssignedRoles() {
        List<String> roles = (List<String>) readProperty(ROLES);
        return roles == null ? new ArrayList<String>() : new ArrayList<String>(roles);
    }

    public void setAssignedRoles(List<String> roles) {
        storeProperty(ROLES, new ArrayList<String>(roles));
    }

    /** The names of all groups. */
    public List<String> getAllRoles() {
        List<String> names = new ArrayList<String>();
        for (Object role : BOMUtil.query(OWRole.class).results(Factory.getInstance(IOWBOMClient.class))) {
            names.add(((OWRole) role).getName());
        }
        return names;
    }

    @Override
    protected void storing() {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        OWVector<OWRole> roles = new OWVector<OWRole>(OWRole.class);
        List<OWRole> assigned = BOMUtil.query(OWRole.class).where("Name").in(getAssignedRoles()).results(bom);
        roles.addAll(assigned);
        bom.commitObject(new OWUser(new OWOID(getOID()), (String) readProperty("RC-User_UserId"),
                (Long) readProperty("RC-User_Id"), roles));
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
