/*
 * Builds IBOCreateParams fluently: create() returns an empty instance, and addValue, readOnly and
 * ignoreContainment each change it and return the same object for chaining. Plain setters cover
 * the same state for code that needs to set or clear it directly.
 */
package com.obviro.nvsi.inventory.dsi;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Create/edit options built by chained calls.
 */
public class BasicBOCreateParams implements IBOCreateParams {
    private static final long serialVersionUID = 1L;

    /**
     * LinkedHashMap keeps the order in which names were first added: addValue("a",1),
     * addValue("b",2), addValue("a",3) gives a=3 then b=2.
     */
    private Map<String, Serializable> initValues = new LinkedHashMap<String, Serializable>();
    private boolean readOnly;
    private boolean ignoreContainment;

    public static BasicBOCreateParams create() {
        return new BasicBOCreateParams();
    }

    public BasicBOCreateParams addValue(String attributeName, Serializable value) {
        initValues.put(attributeName, value);
        return this;
    }

    /**
     * Can only turn the flag on; setReadOnly(false) is the way to clear it, and
     * ignoreContainment() works the same way.
     */
    public BasicBOCreateParams readOnly() {
        readOnly = true;
        return this;
    }

    public BasicBOCreateParams ignoreContainment() {
        ignoreContainment = true;
        return this;
    }

    @Override
    public boolean hasInitValues() {
        return !initValues.isEmpty();
    }

    @Override
    public Map<String, Serializable> getInitValues() {
        // Returns the live map, so entries added through it change what hasInitValues reports.
        return initValues;
    }

    /**
     * Replaces the map outright; passing null makes hasInitValues and later addValue calls throw
     * NullPointerException.
     */
    public void setInitValues(Map<String, Serializable> initValues) {
        this.initValues = initValues;
    }

    @Override
    public boolean isReadOnly() {
        return readOnly;
    }

    public void setReadOnly(boolean readOnly) {
        this.readOnly = readOnly;
    }

    @Override
    public boolean isIgnoreContainment() {
        return ignoreContainment;
    }

    public void setIgnoreContainment(boolean ignoreContainment) {
        this.ignoreContainment = ignoreContainment;
    }
}
