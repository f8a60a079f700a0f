/*
 * Declares the two ways a child is matched to its parent, and converts each one to and from its
 * stored int code.
 */
package com.obviro.nvsi.alarms.model;

/** What a child event is matched to its parent event by. */
public enum ParentChildCorrelateByType {
    /**
     * ENTITY is code 0 and PARENT_ENTITY is code 1, set here rather than taken from position.
     */
    ENTITY(0), PARENT_ENTITY(1);

    private final int value;

    ParentChildCorrelateByType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with this code; null for an unknown code. */
    public static ParentChildCorrelateByType lookup(int value) {
        // A linear search over values(). An unknown code such as 2 or -1 returns null, so a code
        // read from storage should be null-checked.
        for (ParentChildCorrelateByType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

