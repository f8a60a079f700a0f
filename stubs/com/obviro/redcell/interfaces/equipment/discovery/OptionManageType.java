// Stand-in for the host platform: whether discovered devices are managed by address or by name.
package com.obviro.redcell.interfaces.equipment.discovery;

public enum OptionManageType {
    IP_ADDRESS, HOSTNAME;

    public String getType() {
        return name();
    }

    /** The option with this type; IllegalArgumentException for an unknown one. */
    public static OptionManageType valueFor(String type) {
        return valueOf(type);
    }
}
