// Stand-in for the host platform: a target (device or group) of a firmware deploy.
package com.obviro.ddi.deploy.model;

import java.io.Serializable;

public class DeployTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityID;
    private String softwareVersion;
    private String firmwareVersion;
    private String owner;

    public DeployTarget() {
    }

    public DeployTarget(String entityID) {
        this.entityID = entityID;
    }

    public DeployTarget(String entityID, String softwareVersion, String firmwareVersion, String owner) {
        this.entityID = entityID;
        this.softwareVersion = softwareVersion;
        this.firmwareVersion = firmwareVersion;
        this.owner = owner;
    }

    public String getEntityID() {
        return entityID;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }

    public String getFirmwareVersion() {
        return firmwareVersion;
    }

    public String getOwner() {
        return owner;
    }
}
