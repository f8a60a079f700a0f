// Stand-in for the host platform: the properties an inventory attribute may have, as flags.
package com.obviro.redcell.rci.inventory.base;

public enum AttributeProperty {
    NOT_VIEWABLE(2), HIDDEN(4);

    private final int value;

    AttributeProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
