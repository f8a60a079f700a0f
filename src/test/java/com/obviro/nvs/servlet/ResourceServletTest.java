/*
 * Imports two configuration files for one piece of equipment and exports each one. It then
 * downloads each file from the URL that the export returns and checks that its text matches what
 * was imported. A file name that does not exist gets a 404.
 */
package com.obviro.nvs.servlet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.netrestore.INetRestore;
import com.obviro.transport.beans.BeanEntity;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ResourceServletTest {

    @Test
    public void exportedFilesAreFetchedAtTheReturnedUrl() throws Exception {
        INetRestore service = WebAppServer.service(INetRestore.class);
        String equipment = "EquipmentManager::export-router";
        Map<String, String> texts = new HashMap<String, String>();
        texts.put("running.cfg", "hostname running\n");
        texts.put("startup.cfg", "hostname startup\n");
        for (Map.Entry<String, String> file : texts.entrySet()) {
            // Each file is imported from the loopback server, where its text is served under
            // "export/" plus its name.
            service.importConfigFile(equipment, LoopbackFiles.serve("export/" + file.getKey(), file.getValue()));
        }

        // Both imports must show up as separate configs for the equipment.
        List<BeanEntity> configs = service.getConfigs(10, equipment);
        assertEquals(2, configs.size());
        for (BeanEntity config : configs) {
            ImportExportResult exported = service.exportConfigFile(config.getEntityID(), false);
            // named after the file and its version
            String name = config.getValue("NR_Config_FileName").replace("$$$", "");
            // The export URL ends in the file name followed by "_1".
            assertTrue(exported.getExportURL().endsWith("/" + name + "_1"));
            try (InputStream in = new URL(exported.getExportURL()).openStream()) {
                assertEquals(texts.get(name), IOUtils.toString(in, StandardCharsets.UTF_8));
            }
        }

        // A name under exportFile that was never exported gets 404.
        assertEquals(404, WebAppServer.get("/netview/Resource/exportFile/no-such-file"));
    }
}
