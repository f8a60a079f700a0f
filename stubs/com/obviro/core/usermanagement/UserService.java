// Stand-in for the host platform: finds users (OWUser) in the object store. A user's domain is
// the one of the caller's session.
package com.obviro.core.usermanagement;

import com.obviro.transport.messaging.RemoteContext;
import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.oware.core.usermanagement.OWUser;

public class UserService implements IUserService {

    @Override
    public String findOidForCurrentUser() {
        return findOidByUserId(new OWSecurityAPI().getUserName());
    }

    /** The domain of the caller's session (its remote context), 0 when there is none. */
    @Override
    public long getDomainIdForCurrentUser() {
        RemoteContext context = RemoteContext.getCurrent();
        return context == null ? 0 : context.getDomainId();
    }

    @Override
    public String findOidById(long userId) {
        return BOMUtil.query(OWUser.class).where("Id").eq(userId).resultOID(Factory.getInstance(IOWBOMClient.class));
    }

    @Override
    public String findOidByUserId(String userId) {
        return BOMUtil.query(OWUser.class).where("UserId").eq(userId).resultOID(Factory.getInstance(IOWBOMClient.class));
    }

    @Override
    public OWUser findByUserId(String userId) {
        return BOMUtil.query(OWUser.class).where("UserId").eq(userId).result(Factory.getInstance(IOWBOMClient.class));
    }
}
