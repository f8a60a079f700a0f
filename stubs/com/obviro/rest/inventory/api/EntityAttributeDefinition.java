// Stand-in for the host platform: an attribute of an entity definition.
package com.obviro.rest.inventory.api;

public class EntityAttributeDefinition {

    private final String name;

    private final AttributeDataType dataType;

    private final String referencedEntityType;

    public EntityAttributeDefinition(String name, AttributeDataType dataType, String referencedEntityType) {
        this.name = name;
        this.dataType = dataType;
        this.referencedEntityType = referencedEntityType;
    }

    public String getName() {
        return name;
    }

    public AttributeDataType getDataType() {
        return dataType;
    }

    public String getReferencedEntityType() {
        return referencedEntityType;
    }
}
