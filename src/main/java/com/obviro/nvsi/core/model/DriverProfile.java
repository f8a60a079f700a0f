/*
 * Serializable bean describing one installed driver by three strings: application code, name and
 * description.
 */
package com.obviro.nvsi.core.model;

import java.io.Serializable;

/**
 * An installed device driver: its application code, name and description.
 */
public class DriverProfile implements Serializable {
    private static final long serialVersionUID = 1L;

    private String appCode;
    private String name;
    private String description;

    /**
     * Leaves all three fields null; the setters fill them afterwards.
     */
    public DriverProfile() {
    }

    /**
     * Arguments run code, name, description; all three are strings, so swapping them still
     * compiles and nothing here notices.
     */
    public DriverProfile(String appCode, String name, String description) {
        this.appCode = appCode;
        this.name = name;
        this.description = description;
    }

    public String getAppCode() {
        return appCode;
    }

    public void setAppCode(String appCode) {
        this.appCode = appCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}
