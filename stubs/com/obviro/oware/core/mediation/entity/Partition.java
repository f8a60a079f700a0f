// Stand-in for the host platform: a mediation partition as the object store keeps it; to the
// inventory it is an entity of type Partition.
package com.obviro.oware.core.mediation.entity;

import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;

public class Partition extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String domain;
    private OWSet<String> routingEntries = new OWSet<String>(String.class);

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDomain() {
        return domain;
    }

    public void setDomain(String domain) {
        this.domain = domain;
    }

    public OWSet<String> getRoutingEntries() {
        return routingEntries;
    }

    public void setRoutingEntries(OWSet<String> routingEntries) {
        this.routingEntries = routingEntries;
    }
}
