/*
 * Each constant keeps its delimiter pair as a two-character string, which both descr() and
 * getValue() return.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.common.pattern.IValueEnum;

/**
 * The delimiters that mark an attribute (tag) in an embedded CLI or JSON script; stored as the
 * delimiter pair.
 */
public enum AttrDelType implements IValueEnum<String> {
    /**
     * The first character opens and the second closes, so BRACES marks a tag as {name}.
     */
    ANGLE_BRACKETS("<>"), SQUARE_BRACKETS("[]"), BRACES("{}");

    private final String descr;

    AttrDelType(String descr) {
        this.descr = descr;
    }

    /** The opening and closing delimiter. */
    public String descr() {
        return descr;
    }

    @Override
    public String getValue() {
        return descr;
    }
}
