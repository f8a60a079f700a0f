package com.obviro.nvs.inventory.dsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.attributes.DataType;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class DSIWriteServiceTest {

    @Test
    public void createsAndUpdatesEntitiesThatReadBackThroughDSI() throws Exception {
        InventoryTypes patchPanel = InventoryTypes.create("PatchPanel");
        String label = patchPanel.attribute(DataType.STRING, "Label");
        String ports = patchPanel.attribute(DataType.INT, "Ports");
        patchPanel.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        IDSIService reader = WebAppServer.service(IDSIService.class);

        BeanObject created = writer.createEntity("PatchPanel");
        // Types without a handler of their own go to the default handler: the type's attributes, no layout.
        assertEquals(List.of(label, ports), created.getEditAttributeNames());
        assertNull(created.getLayout());
        created.getAttribute(label).setValue("PP-1");
        created.getAttribute(ports).setValue(24);
        assertNull(writer.validateEntity(created, false).getError());
        BeanObject saved = writer.saveEntity(created);
        assertNull(saved.getError());
        assertEquals("PP-1", reader.getEntityByID("PatchPanel", null, saved.getEntityID()).getValue(label));

        BeanObject edited = writer.editEntity("PatchPanel", saved.getEntityID());
        assertEquals(24, edited.getAttribute(ports).getValue());
        edited.getAttribute(label).setValue("PP-2");
        writer.saveEntity(edited);
        assertEquals("PP-2", reader.getEntityByID("PatchPanel", null, saved.getEntityID()).getValue(label));
        assertEquals("PP-2", reader.getSummaries(Arrays.asList(saved.getEntityID())).get(saved.getEntityID()).getName());
    }

    @Test
    public void writesAnAllocationThatReadsBack() throws Exception {
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        BeanObject created = writer.createEntity("Allocation");
        created.getAttribute("Allocation_Value").setValue("127.0.0.7");
        BeanObject saved = writer.saveEntity(created);
        assertNull(saved.getError());
        assertEquals("127.0.0.7", WebAppServer.service(IDSIService.class).getEntityByID("Allocation", null, saved.getEntityID())
                .getValue("Allocation_Value"));
    }
}
