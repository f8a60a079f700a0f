// Stand-in for the host platform: how the addresses of a discovery network are given; an IP set
// is a single address, a range "a-b", a subnet "a/n", or a comma-separated list of these.
package com.obviro.redcell.interfaces.equipment.discovery;

import com.obviro.common.pattern.IValueEnum;

public enum NetworkAddressType implements IValueEnum<Integer> {
    IP_SET(10);

    private final int type;

    NetworkAddressType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    @Override
    public Integer getValue() {
        return type;
    }
}
