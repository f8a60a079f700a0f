// Stand-in for the host platform: the link of a rule to an event definition.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWBean;

public class NotificationMappingXDefinition extends OWBean {
    private static final long serialVersionUID = 1L;

    private String mappingOID;
    private String definitionOID;

    public String getMappingOID() {
        return mappingOID;
    }

    public void setMappingOID(String mappingOID) {
        this.mappingOID = mappingOID;
    }

    public String getDefinitionOID() {
        return definitionOID;
    }

    public void setDefinitionOID(String definitionOID) {
        this.definitionOID = definitionOID;
    }
}
