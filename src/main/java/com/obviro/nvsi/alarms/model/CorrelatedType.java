/*
 * Declares the correlation states and converts between each state and its stored int code.
 */
package com.obviro.nvsi.alarms.model;

/** How a child alarm stands under the parent alarm it is correlated to. */
public enum CorrelatedType {
    /**
     * Codes 0 to 2 are fixed here and do not follow declaration order.
     */
    NONE(0), CORRELATED(1), SUPPRESSED(2);

    private final int value;

    CorrelatedType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The type with this code; null for an unknown code. */
    public static CorrelatedType lookup(int value) {
        // Scans every constant, so any code other than 0, 1 or 2 returns null rather than
        // throwing. For example, lookup(3) gives null, and callers must check for it before use.
        for (CorrelatedType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}

