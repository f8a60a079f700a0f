// Stand-in for the host platform: the cached summary of an event processing rule.
package com.obviro.redcell.rci.notifications;

public class NotificationMappingNP {

    private final String mappingCategory;

    private final String mappingType;

    public NotificationMappingNP(String mappingCategory, String mappingType) {
        this.mappingCategory = mappingCategory;
        this.mappingType = mappingType;
    }

    public String getMappingCategory() {
        return mappingCategory;
    }

    public String getMappingType() {
        return mappingType;
    }
}
