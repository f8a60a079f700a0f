/*
 * Covers the restore service and the diff used to compare stored file versions. The restore tests
 * cover choosing targets for groups and for equipment without an owner, and the options form shown
 * when no driver offers any. They also run restore jobs that fail because no driver is present.
 * The diff test writes versions straight into file management and splits the returned record on
 * single quotes. Index 7 is then the value of preFetchedFileName1, and index 11 is the value of
 * the field after it.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.configure.model.RestoreData;
import com.obviro.ddi.configure.model.RestoreTarget;
import com.obviro.ddi.configure.model.RestoreType;
import com.obviro.ddi.view.form.TabbedFormPresentation;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.equipment.ResourceServiceTest;
import com.obviro.nvsi.netrestore.IRestoreService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.filemanagement.FileKeyInfo;
import com.obviro.redcell.filemanagement.FileManagementClient;
import com.obviro.transport.error.NVSErrorType;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.Test;

public class RestoreServiceTest {

    @Test
    public void restoresInTheBackgroundAndReportsThatNoDriverCanDoIt() throws Exception {
        IRestoreService service = WebAppServer.service(IRestoreService.class);
        // With false and a group id, the first target is a label restore of "Current.1".
        List<RestoreTarget> targets = service.getRestoreTargets(false, Arrays.asList("group-1"));
        assertEquals(RestoreType.LABEL, targets.get(0).getType());
        assertEquals("com.obviro.redcell.netrestore.label.Label::Current.1", targets.get(0).getConfigOID());
        RestoreData restore = new RestoreData();
        restore.setTargets(targets);
        // The driver options come from the same placeholder form that is checked separately below.
        restore.setDriverOptions(service.getRestoreOptionsForGroups(null));

        ReturnParams started = service.restore(restore);

        assertTrue(started.isSuccess());
        JobPayload done = WebAppServer.awaitJob(started.getToken());
        // The job finishes with an error whose message contains "not supported".
        assertTrue(done.getError().getMessage().contains("not supported"));
    }

    @Test
    public void offersTheCurrentConfigurationOfAnEquipmentWithoutOwnerAsItsTarget() throws Exception {
        // The equipment is created with a unique name, so it has no owner.
        String equipment = ResourceServiceTest.equipment("restore-target-" + UUID.randomUUID());

        List<RestoreTarget> targets = WebAppServer.service(IRestoreService.class)
                .getRestoreTargets(true, Arrays.asList(equipment));

        // The target is keyed by the equipment itself and is a label restore.
        assertEquals(equipment, targets.get(0).getEntityID());
        assertEquals(RestoreType.LABEL, targets.get(0).getType());
    }

    @Test
    public void offersAPlaceholderTabWhenNoDriverHasRestoreOptions() throws Exception {
        TabbedFormPresentation options = WebAppServer.service(IRestoreService.class).getRestoreOptionsForGroups(null);

        // With no driver offering options, the form holds one tab, with the id "none".
        assertEquals(1, options.getTabItems().size());
        assertEquals("none", options.getTabItems().get(0).getId());
    }

    @Test
    public void restoringAFileOnUnknownEquipmentFailsItsJob() throws Exception {
        // An unknown device is answered with an ERROR response, yet a token is still returned. The
        // job behind it finishes with an error.
        ReturnParams result = WebAppServer.service(IRestoreService.class).restoreConfigFile("device-9", "config-1");

        assertEquals(NVSErrorType.ERROR, result.getResponse().getType());
        assertNotNull(WebAppServer.awaitJob(result.getToken()).getError());
    }

    /**
     * Diffs two versions of device-1's running-config by calling NetrestoreConfigFileUtil
     * directly. It returns the record text and fills files with the prefetched entries.
     */
    private static String diff(String version1, String version2, Map<String, byte[]> files) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        new com.obviro.nvs.netrestore.NetrestoreConfigFileUtil().diffConfigFileForJSON("device-1", "running-config", version1,
                "device-1", "running-config", version2, out, files);
        return out.toString();
    }

    /**
     * Reads a prefetched entry as text, using the platform charset.
     */
    private static String text(Map<String, byte[]> files, String name) {
        return new String(files.get(name));
    }

    @Test
    public void comparesConfigurationFilesOnTheServerOnlyWhenTheyAreLarge() throws Exception {
        FileManagementClient fm = FileManagementClient.getInstance();
        // All four versions are saved under the same device-1 running-config key.
        FileKeyInfo key = new FileKeyInfo("device-1", "running-config");
        StringBuilder large = new StringBuilder();
        for (int i = 0; i < 4000; i++) {
            large.append("interface port").append(i).append("\n description uplink number ").append(i).append('\n');
        }
        String v1 = fm.saveFile(key, "hostname core-1\n".getBytes(), null);
        String v2 = fm.saveFile(key, "hostname core-2\n".getBytes(), null);
        String v3 = fm.saveFile(key, large.toString().getBytes(), null);
        String v4 = fm.saveFile(key, large.toString().replace(" number 2000\n", " number 2001\n").getBytes(), null);

        Map<String, byte[]> small = new HashMap<String, byte[]>();
        String record = diff(v1, v2, small);
        assertTrue(record.startsWith("filedata={'diffOnServer':'false','preFetchedFileName1':'running-config"));
        // The small diff prefetches the first version whole.
        assertEquals("hostname core-1\n", text(small, record.split("'")[7]));

        Map<String, byte[]> big = new HashMap<String, byte[]>();
        record = diff(v3, v4, big);
        assertTrue(record.startsWith("filedata={'diffOnServer':'true'"));
        assertEquals("*** 3999,4005 ****\n  interface port1999\n   description uplink number 1999\n  interface port2000\n"
                + "!  description uplink number 2000\n  interface port2001\n   description uplink number 2001\n"
                + "  interface port2002\n", text(big, record.split("'")[7]));
        // The other side's entry carries the new text on its own "!" line.
        assertTrue(text(big, record.split("'")[11]).contains("!  description uplink number 2001\n"));

        Map<String, byte[]> empty = new HashMap<String, byte[]>();
        // Version "0" stands for an empty file. Each side then gets its own error text in place of
        // contents.
        record = diff("0", v1, empty);
        assertEquals("e:This file is empty.", text(empty, record.split("'")[7]));
        assertEquals("e:Cannot compare against an empty file.", text(empty, record.split("'")[11]));
    }
}
