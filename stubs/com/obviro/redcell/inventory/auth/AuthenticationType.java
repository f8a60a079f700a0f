// Stand-in for the host platform: a kind of authentication that a device driver adds; kept in the
// object store.
package com.obviro.redcell.inventory.auth;

import com.obviro.runtime.OWBean;

public class AuthenticationType extends OWBean {
    private static final long serialVersionUID = 1L;

    private String authClassName;
    private String description;

    public String getAuthClassName() {
        return authClassName;
    }

    public String getDescription() {
        return description;
    }
}
