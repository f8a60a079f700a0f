// Stand-in for the host platform: a user group (role) as the object store keeps it. Its OID is
// the OID of the group's inventory object (RC-Role), which writes it.
package com.obviro.oware.core.usermanagement;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;

public class OWRole extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;

    private String name;

    public OWRole(OWOID handle, String name) {
        this.handle = handle;
        this.name = name;
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public String getName() {
        return name;
    }
}
