// Stand-in for the host platform: an instance node of a MIB.
package com.obviro.redcell.rci.snmp;

public class MibNodeInstance {

    private String instanceAttribute;

    public String getInstanceAttribute() {
        return instanceAttribute;
    }
}
