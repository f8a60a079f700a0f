// Stand-in for the host platform: a permission of a security policy: its principal (a user or
// group name), action mask, and whether the principal is a group.
package com.obviro.core.security;

public class OWPermission {

    private String name;

    public String getName() {
        return name;
    }

    private int mask;

    public int getMask() {
        return mask;
    }

    private boolean roleFlag;

    public boolean getRoleFlag() {
        return roleFlag;
    }
}
