// Stand-in for the host platform: how discovered devices are named.
package com.obviro.redcell.interfaces.equipment.discovery;

public enum OptionNameType {
    SYSNAME_IP;

    public String getType() {
        return name();
    }

    /** The option with this type; IllegalArgumentException for an unknown one. */
    public static OptionNameType valueFor(String type) {
        return valueOf(type);
    }
}
