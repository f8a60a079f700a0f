package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.common.binder.Factory;
import com.obviro.nvs.LoopbackFiles;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.ImportExportService;
import com.obviro.nvsi.core.model.ImportExportResult;
import com.obviro.nvsi.core.model.ImportExportType;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSErrorType;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.apache.commons.io.IOUtils;
import org.junit.Test;

public class ImportExportServiceTest {

    /** An equipment of the inventory, as discovery would leave it. */
    private static String equipment(String name) {
        IDSObjectMgr57 inventory = Factory.getInstance(IDSObjectMgr57.class);
        IInvObject54 equipment = inventory.createInvObject("EquipmentManager");
        equipment.storeProperty("EquipmentManager_Name", name);
        inventory.saveInvObject(equipment);
        return equipment.getOID();
    }

    private static List<String> equipmentNames() throws Exception {
        List<String> names = new ArrayList<String>();
        for (BeanEntity entity : WebAppServer.service(IDSIService.class).getByTypeWithAttributes(0, "EquipmentManager",
                Arrays.asList("EquipmentManager_Name"))) {
            names.add(entity.getValue("EquipmentManager_Name"));
        }
        return names;
    }

    @Test
    public void exportsEquipmentToAFileFetchedBackAndImportsItAgain() throws Exception {
        String edge = equipment("edge-1");
        equipment("core-1");
        ImportExportService service = WebAppServer.service(ImportExportService.class);

        ImportExportResult exported = service.export(ImportExportType.EQUIPMENT, Arrays.asList(edge));
        assertTrue(exported.isSuccess());
        String xml;
        try (InputStream in = new URL(exported.getExportURL()).openStream()) {
            xml = IOUtils.toString(in, StandardCharsets.UTF_8);
        }
        assertTrue(xml, xml.contains("<ImportBundle>") && xml.contains("edge-1") && !xml.contains("core-1"));

        assertTrue(service.importFromURL(ImportExportType.EQUIPMENT, exported.getExportURL()).isSuccess());
        List<String> names = equipmentNames();
        names.sort(null);
        assertEquals(Arrays.asList("core-1", "edge-1", "edge-1"), names);
    }

    @Test
    public void refusesADocumentThatIsNotABundle() throws Exception {
        ImportExportResult result = WebAppServer.service(ImportExportService.class).importFromURL(
                ImportExportType.EQUIPMENT, LoopbackFiles.serve("equipment.xml", "<Equipment name=\"edge-2\"/>"));

        assertEquals(NVSErrorType.IMPORT, result.getResponse().getType());
    }
}
