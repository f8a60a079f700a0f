/*
 * Fixed once built: value, name and category are set only by the constructor and have no setters.
 */
package com.obviro.nvsi.configure.model;

import java.io.Serializable;

/**
 * A configuration service: its id, name and category.
 */
public class ServiceType implements Serializable {
    private static final long serialVersionUID = 1L;

    private int value;
    private String name;
    /**
     * An int code of the same kind as ServiceCategory.getCategory(); ServiceCategory.addService
     * does not check that the two agree.
     */
    private int category;

    public ServiceType(int value, String name, int category) {
        this.value = value;
        this.name = name;
        this.category = category;
    }

    public int getValue() {
        return value;
    }

    public String getName() {
        return name;
    }

    public int getCategory() {
        return category;
    }
}
