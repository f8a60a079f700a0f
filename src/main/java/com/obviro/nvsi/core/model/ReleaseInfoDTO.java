/*
 * Serializable carrier of the bridge version, the package description and one string per installed
 * component.
 */
package com.obviro.nvsi.core.model;

import java.io.Serializable;
import java.util.List;

/**
 * The versions of the bridge, the installed package and each installed component.
 */
public class ReleaseInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The fields are public as well as exposed through getters and setters, so callers can change
     * them directly and bypass the setters.
     */
    public String bridgeVersion;

    public String packageDescription;

    /**
     * The component list stays null until it is set; nothing here initialises it.
     */
    public List<String> components;

    public String getBridgeVersion() {
        return bridgeVersion;
    }

    public void setBridgeVersion(String bridgeVersion) {
        this.bridgeVersion = bridgeVersion;
    }

    public String getPackageDescription() {
        return packageDescription;
    }

    public void setPackageDescription(String packageDescription) {
        this.packageDescription = packageDescription;
    }

    public List<String> getComponents() {
        return components;
    }

    public void setComponents(List<String> components) {
        this.components = components;
    }
}
