/*
 * Tests the discovery service with profiles that each cover one address. Profiles are saved, read,
 * renamed, deleted, run, scheduled and listed as inventory entities, and duplicate names are
 * refused. Inspections publish their progress on a topic, which the test reads message by message.
 * Other cases check how bad input shows up in job results and validation results.
 */
package com.obviro.nvs.discovery;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.core.job.Jobs;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.JobLog;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.job.JobServiceTest;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.discovery.DiscoveryDTO;
import com.obviro.nvsi.inventory.discovery.DiscoveryNetworkDTO;
import com.obviro.nvsi.inventory.discovery.IDiscoveryService;
import com.obviro.nvsi.inventory.discovery.InspectionAuthData;
import com.obviro.nvsi.inventory.discovery.InspectionMessageType;
import com.obviro.nvsi.inventory.discovery.InspectionPayload;
import com.obviro.nvsi.inventory.discovery.InspectionRowData;
import com.obviro.nvsi.inventory.discovery.InspectionStatus;
import com.obviro.nvsi.inventory.job.model.JobNode;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.interfaces.equipment.discovery.NetworkAddressType;
import com.obviro.transport.beans.BeanEntity;
import com.google.common.collect.Lists;

import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class DiscoveryServiceTest {

    /** A new profile of this name that covers one address. */
    private static DiscoveryDTO profile(IDiscoveryService service, String name, String address) {
        DiscoveryDTO profile = service.createDiscoveryProfile();
        profile.setName(name);
        DiscoveryNetworkDTO network = new DiscoveryNetworkDTO();
        network.setType(NetworkAddressType.IP_SET);
        network.setStartAddress(address);
        // The network map uses key 1, which the untyped-network test uses to reach this entry.
        Map<Long, DiscoveryNetworkDTO> networks = new HashMap<Long, DiscoveryNetworkDTO>();
        networks.put(1L, network);
        profile.setNetworks(networks);
        return profile;
    }

    @Test
    public void profilesAreCreatedReadChangedAndDeleted() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        // The entity id of the save result is the id that the later reads, the rename and the
        // delete use.
        ModificationParams created = service.saveDiscoveryProfile(profile(service, "Branch", "127.0.2.10"));
        assertTrue(created.isSuccess());
        assertTrue(service.saveDiscoveryProfile(profile(service, "Core", "127.0.2.20")).isSuccess());

        DiscoveryDTO read = service.getDiscoveryProfile(created.getEntityId());
        assertEquals("Branch", read.getName());
        assertEquals("127.0.2.10", read.getNetworks().values().iterator().next().getStartAddress());
        // With true, the name is checked as for a new profile, so Core, saved just above, is
        // reported taken.
        assertTrue(service.isDiscoveryProfileNameInUse(true, "Core", null));

        read.setName("Branch office");
        assertTrue(service.saveDiscoveryProfile(read).isSuccess());
        assertEquals("Branch office", service.getDiscoveryProfile(created.getEntityId()).getName());
        // After the rename, the old name is free again.
        assertFalse(service.isDiscoveryProfileNameInUse(true, "Branch", null));

        // Deletion runs in the background. The call returns a token, and the read returns null
        // only after awaitAction reports no error.
        ReturnParams deleted = service.deleteDiscoveryProfiles(Lists.newArrayList(created.getEntityId()));
        assertNull(WebAppServer.awaitAction(deleted.getToken()).getError());
        assertNull(service.getDiscoveryProfile(created.getEntityId()));
    }

    @Test
    public void aSecondProfileOfTheSameNameIsRefused() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        assertTrue(service.saveDiscoveryProfile(profile(service, "Lab", "127.0.2.30")).isSuccess());
        ModificationParams again = service.saveDiscoveryProfile(profile(service, "Lab", "127.0.2.31"));
        assertFalse(again.isSuccess());
        // The second save fails on the name alone; the two profiles cover different addresses.
        assertEquals("Duplicate Name", again.getResponse().getMessage());
    }

    @Test
    public void anInspectionReportsItsAddressesWithoutADeviceAndFinishes() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        assertNotNull(service.startInspection(profile(service, "Probe", "127.0.2.40")).getToken());

        // Each awaitTopic takes the next message on the inspection topic, so the three checks
        // expect start, result rows and finish in that order.
        assertEquals(InspectionMessageType.DISCOVERY_INIT,
                ((InspectionPayload) WebAppServer.awaitTopic(IDiscoveryService.INSPECTION_TOPIC)).getMessageType());
        InspectionPayload rows = (InspectionPayload) WebAppServer.awaitTopic(IDiscoveryService.INSPECTION_TOPIC);
        assertEquals(InspectionMessageType.ICMP_NO_RESPONSE, rows.getMessageType());
        // The payload data is a raw object cast to a row list; its first row is the probed
        // address.
        InspectionRowData row = ((List<InspectionRowData>) rows.getData()).get(0);
        assertEquals("127.0.2.40", row.getIpAddress());
        // An address that gives no ping reply is reported as such and is not marked for discovery.
        assertEquals(InspectionStatus.ICMP_NO_RESPONSE, row.getInspectionStatus());
        assertFalse(row.isDiscover());
        assertEquals(InspectionMessageType.DISCOVERY_FINISH,
                ((InspectionPayload) WebAppServer.awaitTopic(IDiscoveryService.INSPECTION_TOPIC)).getMessageType());
    }

    @Test
    public void anInspectionOfANetworkWithoutATypeClosesItsJobAsFailed() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        DiscoveryDTO untyped = profile(service, "Untyped", "127.0.2.45");
        // Clearing the type of the network stored under key 1 is what makes the inspection job
        // fail.
        untyped.getNetworks().get(1L).setType(null);

        JobNode job = JobServiceTest.finished(service.startInspection(untyped).getToken());

        // The job reaches the FINISHED state even though its status is failed, so state and status
        // are checked separately.
        assertEquals(Jobs.FINISHED, job.getState());
        assertEquals(Jobs.STATUS_FAILED, job.getStatus());
    }

    @Test
    public void runningAProfileCompletesItsJobAndAnUnknownProfileFails() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        ModificationParams created = service.saveDiscoveryProfile(profile(service, "Nightly", "127.0.2.50"));

        ReturnParams run = service.executeDiscoveryProfile(created.getEntityId());
        JobPayload done = WebAppServer.awaitJob(run.getToken());
        assertTrue(done.isSuccess());

        // An oid of no stored profile still gets a job token; the failure shows only in the job's
        // result.
        ReturnParams unknown = service.executeDiscoveryProfile("com.obviro.redcell.discovery.equipment.RCDiscoveryProfile::gone");
        assertFalse(WebAppServer.awaitJob(unknown.getToken()).isSuccess());
    }

    @Test
    public void aDueScheduleRunsTheProfileUnderAJobOfTheLog() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        ModificationParams created = service.saveDiscoveryProfile(profile(service, "Weekly", "127.0.2.60"));
        ScheduleData schedule = new ScheduleData();
        // A start date of now makes the schedule due.
        schedule.setStartDate(new Date());

        assertTrue(service.scheduleDiscoveryProfile(created.getEntityId(), schedule).isSuccess());

        // The job log is searched by the profile's name, and the run recorded under it must
        // succeed.
        assertEquals(Jobs.STATUS_SUCCEEDED, JobLog.awaitFinished("Weekly").getStatus());
    }

    @Test
    public void theLicenceCheckRefusesInspectedDevicesAndSkipsRowsWithoutCredentials() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        InspectionRowData inspected = new InspectionRowData("127.0.2.60");
        // A row with a sign-in entry counts as an inspected device, and the check returns ERROR. A
        // row with none is skipped and gives a null result.
        inspected.addAuth(new InspectionAuthData());

        assertEquals(ValidationResultType.ERROR, service.checkLicenseOnInspections(Lists.newArrayList(inspected)).getResult());
        assertNull(service.checkLicenseOnInspections(Lists.newArrayList(new InspectionRowData("127.0.2.61"))).getResult());
    }

    @Test
    public void aNetworkLargerThanTheDiscoveryLimitIsRefused() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        // A /16 holds 2^16 = 65,536 addresses and passes. A /15 holds 131,072 and is refused, so
        // the limit lies between the two.
        assertEquals(ValidationResultType.SUCCESS, service.validateNetworkSize("10.0.0.0/16").getResult());
        assertEquals(ValidationResultType.ERROR, service.validateNetworkSize("10.0.0.0/15").getResult());
    }

    @Test
    public void profilesAreListedAsEntities() throws Exception {
        IDiscoveryService service = WebAppServer.service(IDiscoveryService.class);
        assertTrue(service.saveDiscoveryProfile(profile(service, "Edge", "127.0.2.70")).isSuccess());

        List<String> names = new ArrayList<String>();
        // Profiles are read as generic entities of type RCDiscoveryProfile, with the name held in
        // the RCDiscoveryProfile_Name value.
        for (BeanEntity profile : WebAppServer.service(IDSIService.class).getEntitiesFromType(0, "RCDiscoveryProfile").getResults()) {
            names.add(profile.getValue("RCDiscoveryProfile_Name"));
        }
        // The collected names serve as the failure message, showing what was listed.
        assertTrue(names.toString(), names.contains("Edge"));
    }
}
