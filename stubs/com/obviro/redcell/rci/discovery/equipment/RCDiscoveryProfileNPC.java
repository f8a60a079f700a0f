// Stand-in for the host platform: a discovery profile as the discovery engine takes it.
package com.obviro.redcell.rci.discovery.equipment;

import com.obviro.legacy.redcell.apps.config.discovery.RedCellDiscoveredNode;

import java.util.Map;

public class RCDiscoveryProfileNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public String getName() {
        return name;
    }

    private String profileOID;

    public String getProfileOID() {
        return profileOID;
    }

    public void setProfileOID(String profileOID) {
        this.profileOID = profileOID;
    }

    private String description;

    public void setDescription(String description) {
        this.description = description;
    }

    public void setName(String name) {
        this.name = name;
    }

    private String optionsXML;

    public void setOptionsXML(String optionsXML) {
        this.optionsXML = optionsXML;
    }

    private String networkXML;

    public void setNetworkXML(String networkXML) {
        this.networkXML = networkXML;
    }

    private Map<String, RedCellDiscoveredNode> nodes;

    public void setNodes(Map<String, RedCellDiscoveredNode> nodes) {
        this.nodes = nodes;
    }
}
