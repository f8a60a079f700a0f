/*
 * A serializable bean of an error pattern and its line-count settings. Only pattern and
 * noLinesToCheck are bound through @BeanProperty; lineCheckOption is not.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

/**
 * A pattern in a device's answer that marks a script step as failed, and how many lines of the
 * answer are checked for it (-1 all, 0 none, else that many; as an option -1, 0 or 1).
 */
public class ACLIErrorPattern implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty("Pattern")
    private String pattern;

    /**
     * A primitive int, so it reads 0 until it is set.
     */
    @BeanProperty("NoLinesToCheck")
    private int noLinesToCheck;

    /**
     * Kept apart from noLinesToCheck, and nothing in this class derives one from the other.
     */
    private int lineCheckOption;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public int getNoLinesToCheck() {
        return noLinesToCheck;
    }

    public void setNoLinesToCheck(int noLinesToCheck) {
        this.noLinesToCheck = noLinesToCheck;
    }

    public int getLineCheckOption() {
        return lineCheckOption;
    }

    public void setLineCheckOption(int lineCheckOption) {
        this.lineCheckOption = lineCheckOption;
    }
}
