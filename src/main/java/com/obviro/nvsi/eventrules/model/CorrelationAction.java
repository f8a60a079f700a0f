/*
 * Serializable description of a correlation pattern: name, description, two keys, owner, an int
 * property, and its parameters as a CorrelationPatternConfig. A subclass such as
 * DeviceAccessConfig carries the pattern's own settings.
 */
package com.obviro.nvsi.eventrules.model;

import java.io.Serializable;

/** The correlation pattern of a correlation rule and its parameters. */
public class CorrelationAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String actionDefKey;
    private String actionDataKey;
    /**
     * The owner is a plain string, like the owner arguments taken by the driver services.
     */
    private String owner;
    private int property;
    /**
     * Declared as the base type, so a reader casts it to the subclass it expects, such as
     * DeviceAccessConfig; a wrong cast throws ClassCastException.
     */
    private CorrelationPatternConfig actionParams;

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

    public String getActionDefKey() {
        return actionDefKey;
    }

    public void setActionDefKey(String actionDefKey) {
        this.actionDefKey = actionDefKey;
    }

    public String getActionDataKey() {
        return actionDataKey;
    }

    public void setActionDataKey(String actionDataKey) {
        this.actionDataKey = actionDataKey;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public CorrelationPatternConfig getActionParams() {
        return actionParams;
    }

    public void setActionParams(CorrelationPatternConfig actionParams) {
        this.actionParams = actionParams;
    }
}
