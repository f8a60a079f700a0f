// Stand-in for the host platform: finds users of the object store.
package com.obviro.core.usermanagement;

import com.obviro.oware.core.usermanagement.OWUser;

public interface IUserService {

    String findOidForCurrentUser();

    long getDomainIdForCurrentUser();

    String findOidById(long userId);

    String findOidByUserId(String userId);

    /** The user with this user id; null when there is none. */
    OWUser findByUserId(String userId);
}
