/*
 * Each constant's int code is boxed to Integer by both type() and getValue(): NON_CONFIGURATION
 * gives 0 and OPTIONAL gives 1.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.common.pattern.IValueEnum;

/**
 * How a script uses an attribute; stored as its integer code.
 */
public enum AttrState implements IValueEnum<Integer> {
    NON_CONFIGURATION(0), OPTIONAL(1);

    private final int type;

    AttrState(int type) {
        this.type = type;
    }

    public Integer type() {
        return type;
    }

    @Override
    public Integer getValue() {
        return type;
    }
}
