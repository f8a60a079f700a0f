// Stand-in for the host platform: the groups (roles) a user (OWUser) belongs to.
package com.obviro.core.usermanagement;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.oware.core.usermanagement.OWRole;
import com.obviro.oware.core.usermanagement.OWUser;

import java.util.ArrayList;
import java.util.List;

public class RoleService implements IRoleService {

    /** The user's groups; empty for an unknown user. */
    @Override
    public List<OWRole> findByUserOid(String userOid) {
        OWUser user = BOMUtil.query(OWUser.class).where("Handle").eq(userOid).result(Factory.getInstance(IOWBOMClient.class));
        return user == null ? new ArrayList<OWRole>() : new ArrayList<OWRole>(user.getRoles());
    }

    @Override
    public List<String> findRoleNamesByUserOid(String userOid) {
        List<String> names = new ArrayList<String>();
        for (OWRole role : findByUserOid(userOid)) {
            names.add(role.getName());
        }
        return names;
    }
}
