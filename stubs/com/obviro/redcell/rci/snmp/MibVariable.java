// Stand-in for the host platform: a variable that a MIB trap carries.
package com.obviro.redcell.rci.snmp;

public class MibVariable {

    private final String name;
    private final String oid;

    public MibVariable(String name, String oid) {
        this.name = name;
        this.oid = oid;
    }

    public String getOID() {
        return oid;
    }

    public String getName() {
        return name;
    }
}
