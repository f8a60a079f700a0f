/*
 * Describes one grantable permission by oid, name, display name, description and an int mask of
 * actions, and compares definitions by name alone. The static get builds a probe carrying only a
 * name, so a list lookup by equals or a hash lookup finds the full definition with that name.
 */
package com.obviro.nvsi.inventory.usermgmt;

import java.io.Serializable;

/** A functional permission that can be granted, with the actions it offers. Equal by name. */
public class FunctionalPermDef implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private String displayName;
    private String description;
    private int availableActionsMask;

    public FunctionalPermDef() {
    }

    public FunctionalPermDef(String oid, String name, String displayName, String description, int availableActionsMask) {
        this.oid = oid;
        this.name = name;
        this.displayName = displayName;
        this.description = description;
        this.availableActionsMask = availableActionsMask;
    }

    /** A definition that stands for the one with this name (to find it in a list). */
    public static FunctionalPermDef get(String name) {
        // The oid, the texts and the mask stay null or 0. Equality and hash use only the name, so
        // for example list.indexOf(get(n)) matches the stored definition named n.
        return new FunctionalPermDef(null, name, null, null, 0);
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    public int getAvailableActionsMask() {
        return availableActionsMask;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof FunctionalPermDef && name != null && name.equals(((FunctionalPermDef) o).name);
    }

    @Override
    public int hashCode() {
        return name == null ? 0 : name.hashCode();
    }
}
