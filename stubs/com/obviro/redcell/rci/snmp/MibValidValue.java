// Stand-in for the host platform: one named value of an enumerated MIB syntax.
package com.obviro.redcell.rci.snmp;

public class MibValidValue {

    private final String name;
    private final long value;

    public MibValidValue(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public long getValue() {
        return value;
    }

    public String getName() {
        return name;
    }
}
