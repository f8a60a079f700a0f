/*
 * Contract of the discovery service, whose implementing class the @Service annotation names by
 * string. It covers the profile life cycle (create, get, copy, save, schedule, execute, delete),
 * the inspection cycle (start, test one row, stop by job id, then discover from the inspected
 * profile) and checks on licence, network size and profile names. Profiles travel as DiscoveryDTO,
 * and inspection rows travel as InspectionRowData.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;

import java.util.List;
import java.util.Map;

@Service("com.obviro.nvs.inventory.discovery.DiscoveryServiceImpl")
public interface IDiscoveryService {

    /**
     * A topic name whose value is the same as the constant's name.
     */
    String INSPECTION_TOPIC = "INSPECTION_TOPIC";

    ValidationParams checkLicenseOnInspections(List<InspectionRowData> inspectionData);

    DiscoveryDTO createDiscoveryProfile();

    ReturnParams deleteDiscoveryProfile(String discoveryProfileOid);

    ReturnParams deleteDiscoveryProfiles(List<String> discoveryProfileOids);

    ReturnParams executeDiscoveryAfterInspection(DiscoveryDTO discoveryDTO);

    ReturnParams executeDiscoveryProfile(String discoveryProfileOid);

    DiscoveryDTO getDefaultDiscoveryProfile();

    DiscoveryDTO getDiscoveryProfile(String discoveryProfileOid);

    ScheduleData getScheduleForDiscoveryProfile(String discoveryProfileOid);

    /**
     * Takes the profile's new flag and OID along with the name, matching what DiscoveryDTO.isNew()
     * and getOid() provide.
     */
    boolean isDiscoveryProfileNameInUse(boolean isNew, String name, String oid);

    Map<String, String> persistNewAuths(DiscoveryDTO discoveryDTO);

    ModificationParams saveDiscoveryProfile(DiscoveryDTO discoveryDTO);

    ModificationParams scheduleDiscoveryProfile(String discoveryProfileOid, ScheduleData scheduleModel);

    ReturnParams startInspection(DiscoveryDTO discoveryDTO);

    ReturnParams startInspectionTest(InspectionRowData inspectionData);

    ReturnParams stopInspection(String jobId);

    ValidationParams validateNetworkSize(String ip);

    DiscoveryDTO getDiscoveryProfileForQuickDiscovery();

    DiscoveryDTO copyDiscoveryProfile(String discoveryProfileOid);

    /**
     * Returns the entries keyed by String, each value built through the SNMPTransDTO constructor.
     */
    Map<String, SNMPTransDTO> getEnableSnmpTrans();
}
