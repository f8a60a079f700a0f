// Stand-in for the host platform: a short description of an inventory entity.
package com.obviro.transport.beans;

import java.io.Serializable;

public class BeanSummary implements Serializable {
    private static final long serialVersionUID = 1L;

    private String description;
    private String name;
    private String entityID;
    private String icon;
    private String entityType;
    private String category;

    public BeanSummary() {
    }

    public BeanSummary(String description, String name, String entityID, String icon, String entityType, String category) {
        this.description = description;
        this.name = name;
        this.entityID = entityID;
        this.icon = icon;
        this.entityType = entityType;
        this.category = category;
    }

    public String getDescription() {
        return description;
    }

    public String getName() {
        return name;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getIcon() {
        return icon;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getCategory() {
        return category;
    }
}
