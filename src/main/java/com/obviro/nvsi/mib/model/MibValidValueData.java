/*
 * Pairs a name with a long value, one entry of a set of named values; the no-argument constructor
 * leaves name null and value 0 until the setters run.
 */
package com.obviro.nvsi.mib.model;

import java.io.Serializable;

public class MibValidValueData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private long value;

    public MibValidValueData() {
    }

    public MibValidValueData(String name, long value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public long getValue() {
        return value;
    }

    public void setValue(long value) {
        this.value = value;
    }
}

