// Stand-in for the host platform: one revision entry of a MIB module.
package com.obviro.redcell.rci.snmp;

public class MibRevision {

    private final String revision;
    private final String description;

    public MibRevision(String revision, String description) {
        this.revision = revision;
        this.description = description;
    }

    public String getRevision() {
        return revision;
    }

    public String getDescription() {
        return description;
    }
}
