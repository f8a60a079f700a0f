/*
 * An enum with a single constant whose stored code is the same string through type() and
 * getValue(), so CONFIGURE gives "Configure".
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.common.pattern.IValueEnum;

/**
 * What an adaptive CLI does.
 */
public enum ACLIType implements IValueEnum<String> {
    CONFIGURE("Configure");

    private final String type;

    ACLIType(String type) {
        this.type = type;
    }

    /** The code it is stored under. */
    public String type() {
        return type;
    }

    @Override
    public String getValue() {
        return type;
    }
}
