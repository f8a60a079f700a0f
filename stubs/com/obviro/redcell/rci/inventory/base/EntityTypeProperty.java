// Stand-in for the host platform: the properties an inventory entity type may have, as flags.
package com.obviro.redcell.rci.inventory.base;

public enum EntityTypeProperty {
    SUPPORTS_CREATE_INV_DATA(1), NOT_PRIVATE_ENTITY(2), NOT_SECONDARY_ENTITY(4), DYNAMIC_ENTITY(8), TRENDABLE(16);

    private final int value;

    EntityTypeProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
