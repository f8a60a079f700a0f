/*
 * Gives each action item state a fixed number from 0 to 3, which it returns as an int or as
 * decimal text.
 */
package com.obviro.nvsi.inventory.actionitem;

/** The state of an action item. */
public enum ActionItemStatus {
    OPEN(0), COMPLETED(1), DELETED(2), LAPSED(3);

    private final int value;

    ActionItemStatus(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The value as the inventory stores it. */
    public String valueAsString() {
        // For example, LAPSED gives "3".
        return String.valueOf(value);
    }
}
