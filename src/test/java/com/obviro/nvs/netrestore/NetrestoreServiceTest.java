/*
 * Works on stored configuration files. Files are imported from loopback URLs, listed through
 * getConfigs, read, saved as a new version and deleted. A separate test checks that labels made by
 * a backup are listed as entities. configsOf is shared with other tests in the package.
 */
package com.obviro.nvs.netrestore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.configure.model.BackupData;
import com.obviro.ddi.configure.model.BackupTarget;
import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.netrestore.IBackupService;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class NetrestoreServiceTest {

    /** The OIDs of a device's stored configuration files, by file name. */
    static Map<String, String> configsOf(INetRestore service, String equipment) {
        Map<String, String> oids = new HashMap<String, String>();
        // The first argument to getConfigs is 10.
        for (BeanEntity config : service.getConfigs(10, equipment)) {
            oids.put(config.getValue("NR_Config_FileName"), config.getEntityID());
        }
        return oids;
    }

    @Test
    public void configFilesAreImportedReadEditedAndDeleted() throws Exception {
        INetRestore service = WebAppServer.service(INetRestore.class);
        String equipment = "EquipmentManager::nr-router";
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("nr-running.cfg", "hostname nr\n")).isSuccess());
        assertTrue(service.importConfigFile(equipment, LoopbackFiles.serve("nr-startup.cfg", "hostname boot\n")).isSuccess());

        Map<String, String> configs = configsOf(service, equipment);
        assertEquals(2, configs.size());
        // The stored file name carries a "$$$" suffix, so the lookup has to use it.
        String running = configs.get("nr-running.cfg$$$");
        // The file's text comes back in the token of the answer.
        assertEquals("hostname nr\n", service.getConfigFile(running).getToken());

        ReturnParams saved = service.saveConfigFile(running, "hostname nr-2\n");
        // Saving returns the new version number "2" in the token. The listing grows from 2 to 3
        // because the earlier version is kept alongside the new one.
        assertEquals("2", saved.getToken());
        assertEquals(3, service.getConfigs(10, equipment).size());

        ReturnParams missing = service.getConfigFile("com.obviro.redcell.filemanagement.FileVersion::none");
        // An OID with no stored file is answered with a BOM response, not with content.
        assertEquals(NVSErrorType.BOM, missing.getResponse().getType());

        assertTrue(service.deleteConfigFiles(Arrays.asList(running)).isSuccess());
        assertEquals(2, service.getConfigs(10, equipment).size());
        // After deletion, reading the same OID is answered with a BOM response, just as for a file
        // that never existed.
        assertEquals(NVSErrorType.BOM, service.getConfigFile(running).getResponse().getType());
    }

    @Test
    public void listsLabelsAsEntities() throws Exception {
        BackupData backup = new BackupData();
        backup.setFileName("running-config");
        backup.setUserLabelID("null;Nightly");
        backup.setTargets(Arrays.asList(new BackupTarget("device-1")));
        // The backup is started only to create the label "Nightly". The test does not wait for its
        // job.
        assertTrue(WebAppServer.service(IBackupService.class).backup(backup).isSuccess());

        List<String> labels = new ArrayList<String>();
        for (BeanEntity label : WebAppServer.service(INetRestore.class).getLabelEntities().getResults()) {
            labels.add(label.getValue("NR_Label_Name"));
        }
        // The listing must hold exactly one label, "Nightly", taken from the label's NR_Label_Name
        // value.
        assertEquals(List.of("Nightly"), labels);
    }
}
