// Stand-in for the host platform: a short description of an inventory entity.
package com.obviro.redcell.rci.inventory.base;

public class InvDataSummaryNPC {

    private final String text;
    private final String icon;
    private final String entityType;
    private final String category;

    public InvDataSummaryNPC(String text, String icon, String entityType, String category) {
        this.text = text;
        this.icon = icon;
        this.entityType = entityType;
        this.category = category;
    }

    public String getText() {
        return text;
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
