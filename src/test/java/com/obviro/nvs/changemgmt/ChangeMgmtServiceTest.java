/*
 * Tests compliance policies, policy groups and schedules through the change management service.
 * savePolicy and saveGroup build from the service's templates, save, and look up the stored OID by
 * name with stored(). Runs go to background jobs that are awaited by job ID. Each test uses its
 * own names, so the lookups by name stay unique.
 */
package com.obviro.nvs.changemgmt;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.obviro.changemgmt.interfaces.dto.CompliancePolicyDTO;
import com.obviro.changemgmt.interfaces.dto.CompliancePolicyGroupDTO;
import com.obviro.changemgmt.interfaces.dto.PolicyCheckType;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.changemgmt.IChangeMgmtService;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.schedule.model.ScheduleData;
import com.obviro.transport.beans.BeanEntity;

import java.util.Arrays;
import java.util.Date;

import org.junit.Test;

public class ChangeMgmtServiceTest {

    /** The OID of the stored entity of the type with the name (attribute "<type>_Name"). */
    private static String stored(String entityType, String name) throws Exception {
        // Returns the first entity of the type whose name matches, or null. A duplicate name would
        // make the result depend on listing order.
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getEntitiesFromType(-1, entityType).getResults()) {
            if (name.equals(entity.getValue(entityType + "_Name"))) {
                return entity.getEntityID();
            }
        }
        return null;
    }

    /**
     * Every policy gets the label "Label::Weekly" and the target "device-1". The save must
     * succeed, and the result is the stored OID found by name.
     */
    private static String savePolicy(IChangeMgmtService service, String name, PolicyCheckType type, boolean enabled) throws Exception {
        CompliancePolicyDTO policy = service.createCompliancePolicy().getModel().get(0);
        policy.setName(name);
        policy.setType(type);
        policy.setEnabled(enabled);
        policy.setLabelOid("Label::Weekly");
        policy.setTargetOids(Arrays.asList("device-1"));
        assertTrue(service.saveCompliancePolicy(policy).isSuccess());
        return stored("CMCompliancePolicy", name);
    }

    /**
     * Builds a group with one target, asserts its save and returns its stored OID found by name.
     */
    private static String saveGroup(IChangeMgmtService service, String name, String target) throws Exception {
        CompliancePolicyGroupDTO group = service.createCompliancePolicyGroup().getModel().get(0);
        group.setName(name);
        group.setTargetOids(Arrays.asList(target));
        assertTrue(service.saveCompliancePolicyGroup(group).isSuccess());
        return stored("CMCompliancePolicyGroup", name);
    }

    @Test
    public void savesAPolicyAndRunsItInTheBackground() throws Throwable {
        IChangeMgmtService service = WebAppServer.service(IChangeMgmtService.class);
        String oid = savePolicy(service, "Banner present", PolicyCheckType.OTHER_LABEL, true);

        CompliancePolicyDTO read = service.getCompliancePolicy(oid).getModel().get(0);
        assertEquals("Banner present", read.getName());
        assertEquals(PolicyCheckType.OTHER_LABEL, read.getType());
        assertEquals("Label::Weekly", read.getLabelOid());
        // The owner "User" is set by the service, not by the test.
        assertEquals("User", read.getOwner());

        String jobId = service.executeCompliance(oid);
        // No device configuration is kept here, so the run has nothing to check and fails.
        JobPayload done = WebAppServer.awaitJob(jobId);
        assertTrue(done.hasError());

        service.deleteCompliances(Arrays.asList(oid));
        // After deletion, the lookup does not fail. Its model contains a null entry instead.
        assertTrue(service.getCompliancePolicy(oid).getModel().contains(null));
    }

    @Test
    public void reportsAFailedGroupRunAsUnsuccessfulWithItsError() throws Throwable {
        IChangeMgmtService service = WebAppServer.service(IChangeMgmtService.class);

        // No device configuration is kept here, so the run has nothing to check and fails.
        JobPayload done = WebAppServer.awaitJob(service.executeComplianceGroup(saveGroup(service, "Edge routers", "device-3")));

        // The group run completes unsuccessfully, and the job error carries the "No device
        // configuration" message.
        assertFalse(done.isSuccess());
        assertTrue(done.getError().getMessage().contains("No device configuration"));
    }

    @Test
    public void keepsOnlyTheFieldsOfThePolicysCheckType() throws Throwable {
        IChangeMgmtService service = WebAppServer.service(IChangeMgmtService.class);

        CompliancePolicyDTO current = service.getCompliancePolicy(savePolicy(service, "Current", PolicyCheckType.CURRENT_LABEL, true)).getModel().get(0);
        CompliancePolicyDTO backup = service.getCompliancePolicy(savePolicy(service, "Backed up", PolicyCheckType.BACKUP, true)).getModel().get(0);

        // Both were saved with "Label::Weekly". CURRENT_LABEL replaces it with the current label's
        // OID, and BACKUP clears it to "".
        assertEquals("com.obviro.redcell.netrestore.label.Label::Current.1", current.getLabelOid());
        assertEquals("", backup.getLabelOid());
    }

    @Test
    public void refusesToRunADisabledPolicy() throws Throwable {
        IChangeMgmtService service = WebAppServer.service(IChangeMgmtService.class);
        String oid = savePolicy(service, "Disabled", PolicyCheckType.BACKUP, false);

        // Running a disabled policy has to throw, with "disabled" in the message.
        try {
            service.executeCompliance(oid);
            fail();
        } catch (Throwable t) {
            assertTrue(t.getMessage().contains("disabled"));
        }
    }

    @Test
    public void groupsTakeTheirOwnTargetsAndSchedulesAreKeptForTheirPolicy() throws Throwable {
        IChangeMgmtService service = WebAppServer.service(IChangeMgmtService.class);
        String groupOid = saveGroup(service, "Core routers", "device-2");

        // The group reads back with exactly the target it was saved with.
        assertEquals(Arrays.asList("device-2"), service.getCompliancePolicyGroup(groupOid).getModel().get(0).getTargetOids());
        assertNotNull(service.executeComplianceGroup(groupOid));

        String policyOid = savePolicy(service, "Scheduled", PolicyCheckType.BACKUP, true);
        // A new policy has no schedule, so the returned data has a null schedule OID.
        assertNull(service.getScheduleForProfile(policyOid).getScheduleOID());
        ScheduleData schedule = new ScheduleData();
        // The start date is one hour ahead, since 3600000 ms is 60 minutes.
        schedule.setStartDate(new Date(System.currentTimeMillis() + 3600000L));
        assertTrue(service.saveScheduleForProfile(policyOid, schedule).isSuccess());
        assertNotNull(service.getScheduleForProfile(policyOid).getScheduleOID());
    }
}
