// Stand-in for the host platform: the discovery hierarchy of service types. It comes from the
// service definitions (made in the service studio, not here): a type's hierarchy is its root node
// alone, with no discovery task.
package com.obviro.redcell.service.discovery;

public class ServiceDiscoveryUtil {

    public DiscoveryTreeNode getDiscoveryTreeNode(String serviceTypeDefOid) {
        return new DiscoveryTreeNode(serviceTypeDefOid, serviceTypeDefOid, null, false);
    }
}
