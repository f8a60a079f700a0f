// Stand-in for the host platform: the properties an entity type may have, as flags.
package com.obviro.transport.beans.property;

public enum EntityTypeProperty {
    PARTICIPATES_IN_GROUPS(32);

    private final int value;

    EntityTypeProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
