// Stand-in for the host platform: the errors the MIB loader met in a file.
package com.obviro.redcell.snmp.parser;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class MibLoaderLog {

    private final List<LogEntry> entries = new ArrayList<LogEntry>();

    public void addError(String message) {
        entries.add(new LogEntry(message));
    }

    public int errorCount() {
        return entries.size();
    }

    public Iterator<LogEntry> entries() {
        return entries.iterator();
    }
}
