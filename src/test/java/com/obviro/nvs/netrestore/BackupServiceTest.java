/*
 * Tests the backup service. A backup runs in the background under a label and is reported by a
 * completion message that carries its job id, and its label is added once even when backed up
 * again. Label text has a part before a semicolon and the name after it; text without the
 * semicolon is refused. getBackupMembers is checked for a group id and for equipment without
 * backup, and both yield the clear.gif icon.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.BackupTarget;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.netrestore.IBackupService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.Message;
import com.google.common.collect.Lists;

import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class BackupServiceTest {

    /**
     * Builds a backup of the file running-config for device-1 alone, under the given label text.
     */
    private static BackupData backup(String label) {
        BackupData data = new BackupData();
        data.setFileName("running-config");
        data.setUserLabelID(label);
        data.setTargets(Lists.newArrayList(new BackupTarget("device-1")));
        return data;
    }

    @Test
    public void backsUpInTheBackgroundUnderANewLabelAndReportsTheOutcome() throws Exception {
        // A random suffix makes the label unique to this run, so the count at the end sees only
        // this test's label.
        String label = "Before upgrade " + UUID.randomUUID();
        IBackupService service = WebAppServer.service(IBackupService.class);

        ReturnParams started = service.backup(backup("null;" + label));

        assertTrue(started.isSuccess());
        assertNotNull(started.getToken());
        Message complete = WebAppServer.awaitMessage("Back Up Configuration File is complete.");
        // No device driver is installed here, so the backup itself ends with an error.
        assertEquals(started.getToken(), ((JobPayload) complete.getPayload()).getId());
        assertTrue(((JobPayload) complete.getPayload()).hasError());
        assertFalse(((JobPayload) complete.getPayload()).isSuccess());
        assertTrue(service.getLabels().containsValue(label));
        // A second backup under the same label succeeds, yet getLabels must still hold that name
        // exactly once.
        assertTrue(service.backup(backup("null;" + label)).isSuccess());
        assertEquals(1, Lists.newArrayList(service.getLabels().values()).stream().filter(label::equals).count());
    }

    @Test
    public void refusesALabelWithoutItsName() throws Exception {
        // "Weekly" has no semicolon, so the call is refused with ERROR.
        ReturnParams started = WebAppServer.service(IBackupService.class).backup(backup("Weekly"));

        assertEquals(NVSErrorType.ERROR, started.getResponse().getType());
    }

    @Test
    public void takesTargetsThatAreNoDeviceForGroups() throws Exception {
        Map<String, BackupTarget> members = WebAppServer.service(IBackupService.class)
                .getBackupMembers(Lists.newArrayList("group-1"));

        assertEquals("clear.gif", members.get("group-1").getBackupIcon());
    }

    @Test
    public void listsAnEquipmentWithoutBackupOrOwnerAsAMember() throws Exception {
        // Fresh equipment with a unique name, which has neither a backup nor an owner.
        String equipment = ResourceServiceTest.equipment("backup-member-" + UUID.randomUUID());

        Map<String, BackupTarget> members = WebAppServer.service(IBackupService.class)
                .getBackupMembers(Lists.newArrayList(equipment));

        assertEquals("clear.gif", members.get(equipment).getBackupIcon());
    }
}
