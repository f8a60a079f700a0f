/*
 * Describes one MIB file: its name, owner, SMI version, last-updated text and info text, each with
 * a plain getter and setter.
 */
package com.obviro.nvsi.mib.model;

import java.io.Serializable;

public class MibFileData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String owner;
    /**
     * Starts at 0 on a new bean, so 0 also means the version was never set.
     */
    private int smiVersion;
    /**
     * Kept as text and never parsed into a date here.
     */
    private String lastUpdated;
    private String infoText;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getSmiVersion() {
        return smiVersion;
    }

    public void setSmiVersion(int smiVersion) {
        this.smiVersion = smiVersion;
    }

    public String getLastUpdated() {
        return lastUpdated;
    }

    public void setLastUpdated(String lastUpdated) {
        this.lastUpdated = lastUpdated;
    }

    public String getInfoText() {
        return infoText;
    }

    public void setInfoText(String infoText) {
        this.infoText = infoText;
    }
}

