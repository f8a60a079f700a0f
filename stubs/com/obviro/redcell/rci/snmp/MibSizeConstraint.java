// Stand-in for the host platform: the size range of a MIB node's syntax.
package com.obviro.redcell.rci.snmp;

public class MibSizeConstraint {

    private final long min;
    private final long max;

    public MibSizeConstraint(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMax() {
        return max;
    }

    public long getMin() {
        return min;
    }
}
