// Stand-in for the host platform: a user as the object store keeps it. Its OID is the OID of the
// user's inventory object (RC-User), which writes it.
package com.obviro.oware.core.usermanagement;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWVector;

public class OWUser extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String userId;

    private Long id;

    private OWVector<OWRole> roles;

    public OWUser(OWOID handle, String userId, Long id, OWVector<OWRole> roles) {
        this.handle = handle;
        this.userId = userId;
        this.id = id;
        this.roles = roles;
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public String getUserId() {
        return userId;
    }

    public Long getId() {
        return id;
    }

    /** The groups the user belongs to. */
    public OWVector<OWRole> getRoles() {
        return roles;
    }
}
