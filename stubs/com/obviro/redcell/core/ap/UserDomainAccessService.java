// Stand-in for the host platform: the domains users may access. Users are given no domains here,
// so a user has none to remove.
package com.obviro.redcell.core.ap;

import com.obviro.redcell.interfaces.core.ap.IUserDomainAccessService;

public class UserDomainAccessService implements IUserDomainAccessService {

    @Override
    public void deleteByUserOid(String userOid) {
    }
}
