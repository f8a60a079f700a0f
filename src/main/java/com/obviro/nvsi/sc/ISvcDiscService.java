/*
 * Declares the discovery group operations: create, read, save and run a group, read the discovery
 * tree for a service type or for a group, list service type oids, and read or save a group's
 * schedule. No method declares a checked exception; outcomes come back in the returned params or
 * model objects.
 */
package com.obviro.nvsi.sc;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.sc.model.DiscoveryHierarchyNode;
import com.obviro.nvsi.sc.model.ServiceDiscoveryData;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import java.util.List;

@Service("com.obviro.nvs.sc.SvcDiscService")
public interface ISvcDiscService {

    SimpleModelParams<ServiceDiscoveryData> createDiscoveryGroup();

    ReturnParams executeDiscoveryGroup(String groupOID);

    SimpleModelParams<ServiceDiscoveryData> getDiscoveryGroup(String groupOid);

    ModificationParams saveDiscoveryGroup(ServiceDiscoveryData group);

    SimpleModelParams<DiscoveryHierarchyNode> getDiscoveryTreeNodes(String serviceTypeDefOid);

    /**
     * Takes a group oid, whereas getDiscoveryTreeNodes takes a service type definition oid.
     */
    SimpleModelParams<DiscoveryHierarchyNode> getDiscoveryTreeNodesForGroup(String groupOid);

    List<String> getDiscServiceTypeOids();

    ScheduleData getScheduleForDiscoveryGroup(String groupOid);

    ModificationParams saveScheduleForDiscoveryGroup(String groupOid, ScheduleData scheduleModel);
}
