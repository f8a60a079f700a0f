/*
 * Describes one containment or association of an edited object: its name, contained entity type,
 * capability bits, group, label and ordinal attribute name.
 */
package com.obviro.nvsi.transport.model;

import java.io.Serializable;

/**
 * One containment (or association) of an object being edited: its name, the entity type it holds,
 * what the client may do with it, and how it is shown.
 */
public class ContainmentInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private String entityType;
    /**
     * Kept as a raw int; nothing here interprets its bits.
     */
    private int capabilities;
    private String group;
    private String label;
    /**
     * May be null; nothing here checks it against the entity's attributes.
     */
    private String ordinalAttributeName;

    public ContainmentInfo() {
    }

    /**
     * There are no setters, so after construction the values change only by deserialization.
     */
    public ContainmentInfo(String name, String entityType, int capabilities, String group, String label, String ordinalAttributeName) {
        this.name = name;
        this.entityType = entityType;
        this.capabilities = capabilities;
        this.group = group;
        this.label = label;
        this.ordinalAttributeName = ordinalAttributeName;
    }

    public String getName() {
        return name;
    }

    public String getEntityType() {
        return entityType;
    }

    public int getCapabilities() {
        return capabilities;
    }

    public String getGroup() {
        return group;
    }

    public String getLabel() {
        return label;
    }

    public String getOrdinalAttributeName() {
        return ordinalAttributeName;
    }
}
