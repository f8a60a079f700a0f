/*
 * Each language carries an int code for the script checker and a stored name. getValue() returns
 * the name, the same as value().
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.common.pattern.IValueEnum;

/**
 * The language of a script.
 */
public enum ScriptType implements IValueEnum<String> {
    /**
     * The codes are fixed per constant and are not taken from ordinal(): PERL has code 2 although
     * its ordinal is 1.
     */
    EMBEDDED_CLI(1, "Embedded CLI"), PERL(2, "Perl"), JSON(4, "JSON");

    private final int type;
    private final String value;

    ScriptType(int type, String value) {
        this.type = type;
        this.value = value;
    }

    /** The script checker's code for the language. */
    public int type() {
        return type;
    }

    /** The name it is stored under. */
    public String value() {
        return value;
    }

    @Override
    public String getValue() {
        return value;
    }
}
