// Stand-in for the host platform: a traffic business object (application, endpoint, ...).
package com.obviro.netflow.business;

import com.obviro.netflow.api.model.TAObjectDTO;

public class TABusinessBase {

    private ContextData contextData;

    private String displayName;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public ContextData getContextData() {
        return contextData;
    }

    public TAObjectDTO toDTO() {
        TAObjectDTO dto = new TAObjectDTO();
        dto.setDisplayName(displayName);
        return dto;
    }

    /** The business object that the context data names. */
    public static TABusinessBase fromContextData(ContextData data) {
        TABusinessBase base = new TABusinessBase();
        base.contextData = data;
        return base;
    }
}
