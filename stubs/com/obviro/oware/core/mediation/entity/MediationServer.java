// Stand-in for the host platform: a mediation server as the object store keeps it; to the
// inventory it is an entity of type MedServer.
package com.obviro.oware.core.mediation.entity;

import com.obviro.runtime.OWBean;

public class MediationServer extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String iPAddress;
    private String partitionOID;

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

    public String getIPAddress() {
        return iPAddress;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getPartitionOID() {
        return partitionOID;
    }

    public void setPartitionOID(String partitionOID) {
        this.partitionOID = partitionOID;
    }
}
