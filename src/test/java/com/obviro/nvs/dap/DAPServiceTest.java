/*
 * Tests the data aging policy service. Policies are made from a per-type template and saved in
 * batches. They are looked up by type or all together, run as background jobs whose end is
 * awaited, and deleted by saving them again with the deleted flag set. One test plants two report
 * history entries in the inventory and checks that running a reports policy removes only the old
 * one.
 */
package com.obviro.nvs.dap;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.dap.IDAPService;
import com.obviro.nvsi.inventory.dap.model.DAP;
import com.obviro.nvsi.inventory.dap.model.DAPType;
import com.obviro.nvsi.inventory.dap.model.type.AlarmDAP;
import com.obviro.nvsi.inventory.dap.model.type.ReportsDAP;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.reports.impl.model.HistoryEntity;
import com.google.common.collect.Lists;

import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.junit.Test;

public class DAPServiceTest {

    /** A new policy of the type, saved under the name, as listed afterwards. */
    private static DAP saved(IDAPService service, DAPType type, String name) {
        // The first model entry is the template that a new policy of this type starts from.
        DAP dap = service.createAgingPolicy(type).getModel().get(0);
        dap.setName(name);
        dap.setNew(true);
        assertTrue(service.saveAgingPolicies(Lists.newArrayList(dap)).isSuccess());
        // The policy is found again by name in its type's list; that listed copy carries the oid
        // the later checks use.
        for (DAP listed : service.getAgingPoliciesForType(type).getModel()) {
            if (name.equals(listed.getName())) {
                return listed;
            }
        }
        // Fails the test when no listed policy has the saved name.
        throw new AssertionError("not listed: " + name);
    }

    @Test
    public void policiesAreCreatedListedRunAndDeleted() throws Exception {
        IDAPService service = WebAppServer.service(IDAPService.class);
        assertTrue(service.getSupportedDAPTypes().contains(DAPType.ALARM));

        DAP alarms = saved(service, DAPType.ALARM, "Old alarms");
        assertEquals(30, ((AlarmDAP) alarms.getParams()).getRetentionPeriod());
        assertNotNull(alarms.getBaseArchiveName());
        // With true, the name is checked as for a new policy and is reported taken. With false and
        // the policy's own oid, its own name does not count.
        assertTrue(service.isAgingPolicyIdInUse(true, "Old alarms", null));
        assertFalse(service.isAgingPolicyIdInUse(false, "Old alarms", alarms.getOid()));
        assertTrue(((ReportsDAP) saved(service, DAPType.HISTORICAL_REPORTS, "Old reports").getParams()).isAllReports());
        // Exactly two policies exist in total, the alarm one and the reports one, so the count
        // relies on nothing else being stored before.
        assertEquals(2, service.getAllAgingPolicies().getModel().size());

        String job = service.executeAgingPolicy(alarms).getToken();
        assertTrue(WebAppServer.awaitJob(job).isSuccess());

        // Deleting goes through the same save call, with the deleted flag set on the listed copy.
        // Afterwards only the reports policy is left.
        alarms.setDeleted(true);
        assertTrue(service.saveAgingPolicies(Lists.newArrayList(alarms)).isSuccess());
        assertTrue(service.getAgingPoliciesForType(DAPType.ALARM).getModel().isEmpty());
        assertEquals(1, service.getAllAgingPolicies().getModel().size());
    }

    @Test
    public void anEntityTypeWithoutAPolicyKindIsRefused() throws Exception {
        SimpleModelParams<DAP> result = WebAppServer.service(IDAPService.class).getAgingPoliciesForEntityType("Nothing");
        assertFalse(result.isSuccess());
        assertTrue(result.getModel().isEmpty());
    }

    @Test
    public void aReportsPolicyRunRemovesTheRunsOlderThanItsDays() throws Exception {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        // The entry dated 31 days back must be removed by the run, and the one dated now must
        // stay.
        HistoryEntity old = new HistoryEntity(7L, new Date(System.currentTimeMillis() - TimeUnit.DAYS.toMillis(31)));
        HistoryEntity recent = new HistoryEntity(7L, new Date());
        inventory.saveInvObject(old);
        inventory.saveInvObject(recent);

        IDAPService service = WebAppServer.service(IDAPService.class);
        DAP reports = service.createAgingPolicy(DAPType.HISTORICAL_REPORTS).getModel().get(0);
        reports.setName("Report runs");
        // The policy is run straight from the template without being saved first.
        assertTrue(WebAppServer.awaitJob(service.executeAgingPolicy(reports).getToken()).isSuccess());
        assertNull(inventory.getInvObject(HistoryEntity.ENTITY_TYPE, old.getOID()));
        assertNotNull(inventory.getInvObject(HistoryEntity.ENTITY_TYPE, recent.getOID()));
    }
}
