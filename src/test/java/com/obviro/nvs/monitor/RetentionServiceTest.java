/*
 * Checks retention policies through the retention service. A policy is opened in a session, filled
 * in and saved. It is then read back under a different, new session, which shows the values come
 * from storage and not from the editing session. The tests also check that a monitor belongs to
 * only one policy at a time, that a policy opened with no OID can be saved, and which maximum day
 * counts are reported.
 */
package com.obviro.nvs.monitor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.monitor.IRetentionService;
import com.obviro.nvsi.monitor.model.RetentionPolicy;
import com.google.common.collect.Lists;

import java.util.UUID;

import org.junit.Test;

public class RetentionServiceTest {

    @Test
    public void retentionPoliciesAreSavedWithTheirMonitorsAndReadBack() throws Exception {
        IRetentionService service = WebAppServer.service(IRetentionService.class);
        String monitor = Monitors.save("EquipmentManager::retained", "ResponseTime", 100);
        String session = "retention-" + UUID.randomUUID();
        RetentionPolicy policy = service.newPolicy(session).getModel().get(0);
        // A new policy starts with 7 hourly days before the test changes anything.
        assertEquals(7, policy.getHourlyDays());
        policy.setName("Keep a quarter");
        policy.setDailyDays(91);
        policy.setRetentionAssociations(Lists.newArrayList(monitor));

        assertTrue(service.savePolicy(session, policy).isSuccess());

        // A fresh session forces the read to come from the saved policy rather than from the
        // session that saved it.
        RetentionPolicy saved = service.getPolicy("retention-" + UUID.randomUUID(), policy.getOid()).getModel().get(0);
        assertEquals("Keep a quarter", saved.getName());
        // The test never sets raw days, so the saved value 1 is the new policy's default kept
        // through the save.
        assertEquals(1, saved.getRawDays());
        assertEquals(91, saved.getDailyDays());
        assertEquals(Lists.newArrayList(monitor), saved.getRetentionAssociations());

        // a monitor keeps one policy: moving it to another takes it off this one
        String other = "retention-" + UUID.randomUUID();
        RetentionPolicy second = service.newPolicy(other).getModel().get(0);
        second.setName("Keep a week");
        second.setRetentionAssociations(Lists.newArrayList(monitor));
        assertTrue(service.savePolicy(other, second).isSuccess());
        // The first policy, read again after the second one is saved, no longer lists the monitor.
        assertTrue(service.getPolicy(other, policy.getOid()).getModel().get(0).getRetentionAssociations().isEmpty());
    }

    @Test
    public void aPolicyOpenedWithoutOidIsSavedAndReadBack() throws Exception {
        IRetentionService service = WebAppServer.service(IRetentionService.class);
        String session = "retention-" + UUID.randomUUID();
        // Asking for a null OID gives a new policy, just as newPolicy does. The save then assigns
        // the OID read below.
        RetentionPolicy policy = service.getPolicy(session, null).getModel().get(0);
        policy.setName("Keep a month");
        policy.setDailyDays(30);

        assertTrue(service.savePolicy(session, policy).isSuccess());

        RetentionPolicy saved = service.getPolicy("retention-" + UUID.randomUUID(), policy.getOid()).getModel().get(0);
        assertEquals("Keep a month", saved.getName());
        assertEquals(30, saved.getDailyDays());
    }

    @Test
    public void theMaximumDaysAreTheDefaultsAsTheLicenceServerRefusesEveryLicence() throws Exception {
        // The model is a list of three maximums, each 30.
        assertEquals(Lists.newArrayList(30, 30, 30),
                WebAppServer.service(IRetentionService.class).getMaxLicensedRetentionValues().getModel());
    }
}
