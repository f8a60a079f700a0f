// Stand-in for the host platform: a deploy of an OS image (or a configuration archive) to targets.
package com.obviro.ddi.deploy.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DeployData implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<DeployTarget> targets = new ArrayList<DeployTarget>();
    private String osImageOID;

    public void setTargets(List<DeployTarget> targets) {
        this.targets = targets;
    }

    /** The OIDs of the targets, in their order. */
    public List<String> getTargetsAsOIDs() {
        List<String> oids = new ArrayList<String>();
        for (DeployTarget target : targets) {
            oids.add(target.getEntityID());
        }
        return oids;
    }

    public String getOsImageOID() {
        return osImageOID;
    }

    public void setOsImageOID(String osImageOID) {
        this.osImageOID = osImageOID;
    }
}
