// Stand-in for the host platform: a role of a service definition and the definition of the
// services that fill it.
package com.obviro.redcell.service.adaptive.api.model;

import java.io.Serializable;

public class ServiceMemberDefinition implements Serializable {
    private static final long serialVersionUID = 1L;

    private String role;
    private String definitionOid;

    public ServiceMemberDefinition(String role, String definitionOid) {
        this.role = role;
        this.definitionOid = definitionOid;
    }

    public String getRole() {
        return role;
    }

    public String getDefinitionOid() {
        return definitionOid;
    }
}
