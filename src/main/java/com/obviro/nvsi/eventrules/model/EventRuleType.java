/*
 * Names each rule type three ways. For DeviceAccess, name() gives "DeviceAccess", key() gives
 * "DEVICE_ACCESS", and getName() gives the label "Device Access". The private field called name is
 * separate from Enum.name(), so callers must pick getName() for the label and name() for the
 * constant.
 */
package com.obviro.nvsi.eventrules.model;

/** The type of a correlation or protocol translation rule. */
public enum EventRuleType {
    DeviceAccess("DEVICE_ACCESS", "Device Access"),
    FrequencyThreshold("FREQUENCY_THRESHOLD", "Frequency Threshold"),
    StateFlutter("STATE_FLUTTER", "State Flutter"),
    SetSeverity("SET_SEVERITY", "Set Severity"),
    SetServiceAffecting("SET_SERVICE_AFFECTING", "Set Service Affecting"),
    RejectEvent("REJECT_EVENT", "Reject Event"),
    SuppressAlarm("SUPPRESS_ALARM", "Suppress Alarm"),
    SyslogEscalation("SYSLOG_ESCALATION", "Syslog Escalation");

    private final String key;
    private final String name;

    EventRuleType(String key, String name) {
        this.key = key;
        this.name = name;
    }

    public String key() {
        return key;
    }

    public String getName() {
        return name;
    }
}
