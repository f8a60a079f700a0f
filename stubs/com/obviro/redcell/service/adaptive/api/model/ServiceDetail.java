// Stand-in for the host platform: the details of a service.
package com.obviro.redcell.service.adaptive.api.model;

import java.io.Serializable;

public class ServiceDetail implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private String definitionOid;
    private String customerOid;
    private String state;

    public ServiceDetail(String oid, String name, String definitionOid, String customerOid, String state) {
        this.oid = oid;
        this.name = name;
        this.definitionOid = definitionOid;
        this.customerOid = customerOid;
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

    public String getCustomerOid() {
        return customerOid;
    }

    public String getState() {
        return state;
    }
}
