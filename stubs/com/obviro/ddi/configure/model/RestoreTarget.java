// Stand-in for the host platform: a device (or group) to restore, with its driver (owner) and the
// configuration file or label to restore on it.
package com.obviro.ddi.configure.model;

import java.io.Serializable;

public class RestoreTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityID;
    private String ownerID;
    private RestoreType type;
    private String configOID;
    private String configSummary;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getOwnerID() {
        return ownerID;
    }

    public void setOwnerID(String ownerID) {
        this.ownerID = ownerID;
    }

    public RestoreType getType() {
        return type;
    }

    public void setType(RestoreType type) {
        this.type = type;
    }

    public String getConfigOID() {
        return configOID;
    }

    public void setConfigOID(String configOID) {
        this.configOID = configOID;
    }

    public String getConfigSummary() {
        return configSummary;
    }

    public void setConfigSummary(String configSummary) {
        this.configSummary = configSummary;
    }
}
