/*
 * Gives each message kind of an action item a fixed number from 0 to 2, which it returns as an int
 * or as decimal text.
 */
package com.obviro.nvsi.inventory.actionitem;

/** The kind of message an action item carries. */
public enum ActionItemMessageType {
    INFO(0), WARNING(1), CRITICAL(2);

    private final int value;

    ActionItemMessageType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The value as the inventory stores it. */
    public String valueAsString() {
        // For example, WARNING gives "1".
        return String.valueOf(value);
    }
}
