/*
 * A serializable bean that pairs a prompt pattern with the text sent back when it matches, bound
 * under the property names Pattern and Response.
 */
package com.obviro.nvsi.adaptivecli.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

/**
 * A prompt in a device's answer that a script answers to go on (e.g. "--More--" with a space).
 */
public class ACLIContinuePattern implements Serializable {
    private static final long serialVersionUID = 1L;

    @BeanProperty("Pattern")
    private String pattern;

    /**
     * The response may be any text, including bare whitespace such as a single space.
     */
    @BeanProperty("Response")
    private String response;

    public String getPattern() {
        return pattern;
    }

    public void setPattern(String pattern) {
        this.pattern = pattern;
    }

    public String getResponse() {
        return response;
    }

    public void setResponse(String response) {
        this.response = response;
    }
}
