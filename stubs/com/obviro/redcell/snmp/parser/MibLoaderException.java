// Stand-in for the host platform: a MIB file that could not be loaded, with the loader's log.
package com.obviro.redcell.snmp.parser;

public class MibLoaderException extends Exception {
    private static final long serialVersionUID = 1L;

    private final transient MibLoaderLog log;

    public MibLoaderException(MibLoaderLog log) {
        super("MIB file could not be loaded");
        this.log = log;
    }

    public MibLoaderLog getLog() {
        return log;
    }
}
