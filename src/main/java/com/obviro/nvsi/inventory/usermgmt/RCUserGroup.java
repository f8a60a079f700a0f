/*
 * Carries one user group between server and client: name, description, oid, a protected flag and
 * its permission list, each through a plain getter and setter.
 */
package com.obviro.nvsi.inventory.usermgmt;

import com.obviro.nvsi.transport.FunctionalPerm;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class RCUserGroup implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    /**
     * Starts as an empty list, so getPermissions on a new group is not null unless
     * setPermissions(null) is called. The setter keeps the list it is given.
     */
    private List<FunctionalPerm> permissions = new ArrayList<FunctionalPerm>();

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<FunctionalPerm> getPermissions() {
        return permissions;
    }

    public void setPermissions(List<FunctionalPerm> permissions) {
        this.permissions = permissions;
    }

    public RCUserGroup() {
    }

    /**
     * Sets only the name; description and oid stay null.
     */
    public RCUserGroup(String groupName) {
        this.name = groupName;
    }

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** Null until the group is saved. */
    private String oid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    /**
     * Primitive, so a new group is not protected until set.
     */
    private boolean protectedGroup;

    public boolean isProtectedGroup() {
        return protectedGroup;
    }

    public void setProtectedGroup(boolean protectedGroup) {
        this.protectedGroup = protectedGroup;
    }
}
