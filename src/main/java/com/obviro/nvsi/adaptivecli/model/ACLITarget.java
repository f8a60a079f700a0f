/*
 * Maps an entity type string to its target, and valueFor scans the constants in declaration order.
 */
package com.obviro.nvsi.adaptivecli.model;

/**
 * The kind of entity an adaptive CLI runs on, by its entity type.
 */
public enum ACLITarget {
    EQUIPMENT_MGR("EquipmentManager");

    private final String type;

    ACLITarget(String type) {
        this.type = type;
    }

    /** The entity type. */
    public String type() {
        return type;
    }

    /** The target of the entity type, or null. */
    public static ACLITarget valueFor(String targetEntityType) {
        for (ACLITarget target : values()) {
            // The match is exact and case-sensitive: "EquipmentManager" gives EQUIPMENT_MGR, while
            // "equipmentmanager" or null gives null.
            if (target.type.equals(targetEntityType)) {
                return target;
            }
        }
        return null;
    }
}
