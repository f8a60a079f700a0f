// Stand-in for the host platform: IUserDomainAccessService.
package com.obviro.redcell.interfaces.core.ap;

public interface IUserDomainAccessService {

    void deleteByUserOid(String userOid);
}
