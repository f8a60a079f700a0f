// Stand-in for the host platform: an object's identifier, "<full class name>::<id>".
package com.obviro.common.utility;

import java.io.Serializable;

public class OWOID implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String oid;

    public OWOID(String oid) {
        this.oid = oid;
    }

    public String getOID() {
        return oid;
    }

    /** The class part of the identifier: everything before "::". */
    public String getFullClassName() {
        return getFullClassName(oid);
    }

    /** The class part of an identifier: everything before "::". */
    public static String getFullClassName(String oid) {
        if (oid == null) {
            return null;
        }
        int index = oid.indexOf("::");
        return index < 0 ? oid : oid.substring(0, index);
    }

    @Override
    public boolean equals(Object other) {
        return other instanceof OWOID && java.util.Objects.equals(oid, ((OWOID) other).oid);
    }

    @Override
    public int hashCode() {
        return oid == null ? 0 : oid.hashCode();
    }

    @Override
    public String toString() {
        return oid;
    }
}
