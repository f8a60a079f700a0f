// Stand-in for the host platform: a functional permission (security policy) as the object store
// keeps it: its name, display name, the actions it offers, and the permissions granted on it.
package com.obviro.oware.security;


import com.obviro.core.security.OWPermissionCollection;
import com.obviro.runtime.OWBean;
public class OWSecurityPolicy extends OWBean {
    private static final long serialVersionUID = 1L;

    private final String name;

    private final String displayName;

    private final int availableActionsMask;

    private OWPermissionCollection permCollection = new OWPermissionCollection();

    public OWSecurityPolicy(String name, String displayName, int availableActionsMask) {
        this.name = name;
        this.displayName = displayName;
        this.availableActionsMask = availableActionsMask;
    }

    public Object getPermCollection() {
        return permCollection;
    }

    public void setPermCollection(OWPermissionCollection permCollection) {
        this.permCollection = permCollection;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getAvailableActionsMask() {
        return availableActionsMask;
    }
}
