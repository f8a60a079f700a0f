// Stand-in for the host platform: one containment of an object (contained type, capabilities, order).
package com.obviro.redcell.rci.inventory.base;

public class ContainmentState {

    private final String name;
    private final String entityType;
    private final int capabilities;
    private final String group;
    private final String label;
    private final String ordinalAttributeName;

    public ContainmentState(String name, String entityType, int capabilities, String group, String label, String ordinalAttributeName) {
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
