// Stand-in for the host platform: the permissions (principal and action mask) of a security policy.
package com.obviro.core.security;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.Vector;

public class OWPermissionCollection implements Serializable {
    private static final long serialVersionUID = 1L;

    private final Vector<OWPermission> permissions = new Vector<OWPermission>();

    public Enumeration<OWPermission> elements() {
        return permissions.elements();
    }

    public void add(OWPermission perm) {
        permissions.add(perm);
    }
}
