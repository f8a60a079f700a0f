// Stand-in for the host platform: the properties a filter criterion may have.
package com.obviro.redcell.rci.inventory.base;

public enum FilterCriteriaProperty {
    HIDDEN(1);

    private final int value;

    FilterCriteriaProperty(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
