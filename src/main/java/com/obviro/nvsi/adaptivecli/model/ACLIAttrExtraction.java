/*
 * A serializable bean that pairs an attribute name with the pattern that reads its value, bound
 * under the property names AttributeName and Pattern.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

/**
 * An attribute that a script reads out of a device's answer with a pattern.
 */
public class ACLIAttrExtraction implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty("AttributeName")
    private String attributeName;

    /**
     * The pattern is held as plain text, and nothing in this class compiles or checks it.
     */
    @BeanProperty("Pattern")
    private String pattern;

    public String getAttributeName() {
        return attributeName;
    }

    public void setAttributeName(String attributeName) {
        this.attributeName = attributeName;
    }

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }
}
