// Stand-in for the host platform: finds the groups (roles) of users.
package com.obviro.core.usermanagement;


import com.obviro.oware.core.usermanagement.OWRole;
import java.util.List;
public interface IRoleService {

    List<OWRole> findByUserOid(String userOid);

    List<String> findRoleNamesByUserOid(String oid);
}
