// Stand-in for the host platform: a service as a node of the service tree, with its members by
// role.
package com.obviro.redcell.service.adaptive.api.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ServiceNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private String definitionOid;
    private String state;
    private List<ServiceMembershipNode> memberships = new ArrayList<ServiceMembershipNode>();

    public ServiceNode(String oid, String name, String definitionOid, String state) {
        this.oid = oid;
        this.name = name;
        this.definitionOid = definitionOid;
        this.state = state;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getDefinitionOid() {
        return definitionOid;
    }

    public String getState() {
        return state;
    }

    public List<ServiceMembershipNode> getMemberships() {
        return memberships;
    }
}
