/*
 * Gives each priority of an action item a fixed number from 0 to 2, which it returns as an int or
 * as decimal text.
 */
package com.obviro.nvsi.inventory.actionitem;

/** The priority of an action item. */
public enum ActionItemPriority {
    LOW(0), NORMAL(1), HIGH(2);

    private final int value;

    ActionItemPriority(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The value as the inventory stores it. */
    public String valueAsString() {
        // For example, HIGH gives "2".
        return String.valueOf(value);
    }
}
