// Stand-in for the host platform: who may see a container: anyone (PUBLIC) or the users its
// authorizations name (PRIVATE).
package com.obviro.redcell.container;

public enum ContainerAccessType {
    PUBLIC(0), PRIVATE(1);

    private final int value;

    ContainerAccessType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    public static ContainerAccessType forValue(int value) {
        for (ContainerAccessType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        throw new IllegalArgumentException("No container access type " + value);
    }
}
