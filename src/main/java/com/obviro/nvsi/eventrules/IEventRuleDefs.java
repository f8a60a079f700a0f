/*
 * Holds enums shared by event rules: which kind of value a member override replaces, and which
 * SNMP message type a northbound action forwards, stored as codes 0 to 4.
 */
package com.obviro.nvsi.eventrules;

public interface IEventRuleDefs {

    /** What a member's override replaces: a filter criterion or a task action parameter. */
    enum OverrideType {
        FILTER_CRITERIA, ACTION_PARAM
    }

    /** The SNMP message a northbound action forwards, stored by its code. */
    enum MessageType {
        V1_TRAP(0), V2C_TRAP(1), V2C_INFORM(2), V3_TRAP(3), V3_INFORM(4);

        private final int value;

        MessageType(int value) {
            this.value = value;
        }

        public int getValue() {
            return value;
        }

        /** The type with this code, or null. */
        public static MessageType valueDecode(int value) {
            for (MessageType type : values()) {
                if (type.value == value) {
                    return type;
                }
            }
            return null;
        }
    }
}
