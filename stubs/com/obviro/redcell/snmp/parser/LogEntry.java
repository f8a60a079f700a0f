// Stand-in for the host platform: one message of the MIB loader's log.
package com.obviro.redcell.snmp.parser;

public class LogEntry {

    private final String message;

    public LogEntry(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }
}
