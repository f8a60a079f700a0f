/*
 * Lists the four rule kinds, each paired with the key string the host uses. Enum names and keys
 * differ; for example, DEFINITION_OVERRIDE.key() returns "EVENT_CORRELATION".
 */
package com.obviro.nvsi.eventrules.model;

/** The kind of an event processing rule; its key is the mapping category the host reports. */
public enum EventRuleCategory {
    AUTOMATION("AUTO_ACTION"), DEFINITION_OVERRIDE("EVENT_CORRELATION"), PROTOCOL_TRANSLATION("PROTOCOL_TRANSLATION"),
    STREAM_BASED_CORRELATION("STREAM_CORRELATION");

    private final String key;

    EventRuleCategory(String key) {
        this.key = key;
    }

    public String key() {
        return key;
    }
}
