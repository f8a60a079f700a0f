/*
 * Describes a MIB owner by code, name and icon, with equality and hashing on the code alone.
 */
package com.obviro.nvsi.mib.model;

import java.io.Serializable;

public class MibOwnerInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String owner;
    private String name;
    private String icon;

    public MibOwnerInfo() {
    }

    /**
     * Sets only the owner, which is enough to build a probe that equals the full entry with that
     * owner.
     */
    public MibOwnerInfo(String owner) {
        this.owner = owner;
    }

    public MibOwnerInfo(String owner, String name, String icon) {
        this.owner = owner;
        this.name = name;
        this.icon = icon;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /** Owners are told apart by their code alone. */
    @Override
    public boolean equals(Object o) {
        // Objects.equals lets two entries whose owner is null compare equal, and name and icon
        // never affect the result.
        return o instanceof MibOwnerInfo && java.util.Objects.equals(owner, ((MibOwnerInfo) o).owner);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hashCode(owner);
    }
}

