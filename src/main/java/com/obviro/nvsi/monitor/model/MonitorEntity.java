/*
 * Pairs an entity OID with two Filter objects, one for interfaces and one for ports; Monitor lists
 * these as its filters. All three fields start null, and their setters and getters are declared
 * among the fields in no matching order.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.transport.filter.Filter;
import java.io.Serializable;

public class MonitorEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;

    public void setOid(String oid) {
        this.oid = oid;
    }

    private Filter interfaceFilter;

    public void setInterfaceFilter(Filter interfaceFilter) {
        this.interfaceFilter = interfaceFilter;
    }

    private Filter portFilter;

    public void setPortFilter(Filter portFilter) {
        this.portFilter = portFilter;
    }

    public Filter getPortFilter() {
        return portFilter;
    }

    public Filter getInterfaceFilter() {
        return interfaceFilter;
    }

    public String getOid() {
        return oid;
    }
}
