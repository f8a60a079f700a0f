// Stand-in for the host platform: a user group (RC-Role) of the inventory. Storing it writes the
// group's bean (OWRole, same OID) to the object store; deleting it removes that bean.
package com.obviro.redcell.inventory.user;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.oware.core.usermanagement.OWRole;

import java.util.Collections;

public class RoleObject extends PrincipalObject {

    @Override
    protected void storing() {
        Factory.getInstance(IOWBOMClient.class)
                .commitObject(new OWRole(new OWOID(getOID()), (String) readProperty("RC-Role_Name")));
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}
