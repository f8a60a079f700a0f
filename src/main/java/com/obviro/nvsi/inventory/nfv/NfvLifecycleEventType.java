/*
 * Enum of lifecycle events, each with a fixed integer code, plus a lookup that maps a code back to
 * its constant.
 */
package com.obviro.nvsi.inventory.nfv;

/** The lifecycle event a task of a VNF descriptor handles. */
public enum NfvLifecycleEventType {
    /**
     * The codes 1 to 4 are what valueOf(int) matches; they do not follow ordinal(), which starts
     * at 0.
     */
    INSTANTIATE(1), TERMINATE(2), SCALE(3), HEAL(4);

    private final int value;

    NfvLifecycleEventType(int value) {
        this.value = value;
    }

    public int value() {
        return value;
    }

    /** The event type with this value; null for an unknown one. */
    public static NfvLifecycleEventType valueOf(int value) {
        // Linear scan over values(); for example valueOf(3) yields SCALE and valueOf(0) falls
        // through to the final return. This overloads, and does not replace, the generated
        // valueOf(String).
        for (NfvLifecycleEventType type : values()) {
            if (type.value == value) {
                return type;
            }
        }
        return null;
    }
}
