// Stand-in for the host platform: a role of a service as a node of the service tree, with the
// member services under it.
package com.obviro.redcell.service.adaptive.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceMembershipNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String role;
    private String assocDefinitionOID;
    private boolean allowTableEdits;
    private List<ServiceNode> memberList = new ArrayList<ServiceNode>();

    /** For deserialization. */
    private ServiceMembershipNode() {
    }

    public ServiceMembershipNode(ServiceMemberDefinition def) {
        this.role = def.getRole();
        this.assocDefinitionOID = def.getDefinitionOid();
    }

    public String getRole() {
        return role;
    }

    /** The definition of the services under this role. */
    public String getAssocDefinitionOID() {
        return assocDefinitionOID;
    }

    public void setAllowTableEdits(Boolean allowTableEdits) {
        this.allowTableEdits = allowTableEdits;
    }

    public boolean isAllowTableEdits() {
        return allowTableEdits;
    }

    public List<ServiceNode> getMemberList() {
        return memberList;
    }
}
