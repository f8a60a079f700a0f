// Stand-in for the host platform: a node of the discovery hierarchy of a service type: the
// discovery task of a service definition, with those of its member definitions below it.
package com.obviro.redcell.service.discovery;

import java.util.ArrayList;
import java.util.List;

public class DiscoveryTreeNode {
    private final String name;
    private final String serviceDefinitionOID;
    private final String taskDefinitionOID;
    private final boolean networkDefinition;
    private final List<DiscoveryTreeNode> nodeList = new ArrayList<DiscoveryTreeNode>();

    public DiscoveryTreeNode(String name, String serviceDefinitionOID, String taskDefinitionOID,
            boolean networkDefinition) {
        this.name = name;
        this.serviceDefinitionOID = serviceDefinitionOID;
        this.taskDefinitionOID = taskDefinitionOID;
        this.networkDefinition = networkDefinition;
    }

    public String getName() {
        return name;
    }

    public String getServiceDefinitionOID() {
        return serviceDefinitionOID;
    }

    public String getTaskDefinitionOID() {
        return taskDefinitionOID;
    }

    public boolean isNetworkDefinition() {
        return networkDefinition;
    }

    public boolean isSelected() {
        return false;
    }

    public List<DiscoveryTreeNode> getNodeList() {
        return nodeList;
    }
}
