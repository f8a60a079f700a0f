/*
 * Names a function and the actions allowed on it as a bit mask built from the Permission flags,
 * with an optional OID and description for inventory objects.
 */
package com.obviro.nvsi.transport;

import java.io.Serializable;

/**
 * A functional permission: a function's name and the mask of the actions allowed on it. Two
 * permissions are equal when their names are.
 */
public class FunctionalPerm implements Serializable {
    private static final long serialVersionUID = 1L;

    public enum Permission {
        /**
         * Each flag is a distinct power of two, so they combine with bitwise or; for example
         * READ|WRITE is 1|2 = 3, and testing (mask & WRITE.flag()) != 0 on 3 gives true.
         */
        READ(1), WRITE(2), EXECUTE(4), ADD(8), DELETE(16);

        private final int flag;

        Permission(int flag) {
            this.flag = flag;
        }

        public int flag() {
            return flag;
        }
    }

    private String oid;
    private String name;
    /**
     * Zero means no action is allowed.
     */
    private int mask;
    private String displayName;
    private String description;

    public FunctionalPerm() {
    }

    public FunctionalPerm(String name, int mask, String displayName) {
        this.name = name;
        this.mask = mask;
        this.displayName = displayName;
    }

    /** A permission of an inventory object (its OID), with its description. */
    public FunctionalPerm(String oid, String name, int mask, String displayName, String description) {
        this(name, mask, displayName);
        this.oid = oid;
        this.description = description;
    }

    /** A permission that stands for the one with this name (to find it in a list). */
    public static FunctionalPerm get(String name) {
        // The mask is 0 and the display name null, but since equals and hashCode use only the
        // name, this probe matches any permission of that name in a list or hash set.
        return new FunctionalPerm(name, 0, null);
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    /** The actions allowed: Permission flags or'ed together. */
    public int getMask() {
        return mask;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        // A permission whose name is null equals no other permission, whatever its mask or display
        // name.
        return o instanceof FunctionalPerm && name != null && name.equals(((FunctionalPerm) o).name);
    }

    @Override
    public int hashCode() {
        // Agrees with equals by hashing the name alone; a null name hashes to 0.
        return name == null ? 0 : name.hashCode();
    }
}
