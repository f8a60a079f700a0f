// Stand-in for the host platform: the properties an inventory filter may have.
package com.obviro.redcell.rci.inventory.base;

public enum FilterProperty {
    INTERNAL(1);

    private final int value;

    FilterProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
