/*
 * Defines entity types whose OWOID attributes point at other entities, stores entities linked that
 * way, and checks the reference tree built from one of them. The top node is the starting entity,
 * and each level below holds the entities the level above refers to, down to the requested depth.
 */
package com.obviro.nvs.inventory;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.IReferenceTree;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.interfaces.common.reftree.PreviewNode;
import com.obviro.transport.attributes.DataType;

import org.junit.Test;

public class ReferenceTreeTest {

    @Test
    public void showsTheEntitiesAnEntityRefersTo() throws Exception {
        InventoryTypes site = InventoryTypes.create("Site");
        String siteName = site.attribute(DataType.STRING, "Name");
        site.save();
        InventoryTypes room = InventoryTypes.create("Room");
        String roomName = room.attribute(DataType.STRING, "Name");
        // An OWOID attribute holds another entity's oid; this is the link the tree follows from a
        // room to its site.
        String inSite = room.attribute(DataType.OWOID, "Site");
        room.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        BeanObject hq = writer.createEntity("Site");
        hq.getAttribute(siteName).setValue("HQ");
        String hqOid = writer.saveEntity(hq).getEntityID();
        BeanObject r1 = writer.createEntity("Room");
        r1.getAttribute(roomName).setValue("R1");
        r1.getAttribute(inSite).setValue(hqOid);
        String r1Oid = writer.saveEntity(r1).getEntityID();

        // The tree is built to depth 2 from the room. The room's only reference is the site, and
        // the site refers to nothing, so the site comes back marked as a final child.
        PreviewNode top = WebAppServer.service(IReferenceTree.class).getTopWithChildren(r1Oid, "Room", 2).getNodes().get(0);
        assertEquals("R1", top.getLabel());
        PreviewNode child = top.getChildren().get(0);
        assertEquals("HQ", child.getLabel());
        assertTrue(child.isFinalChild());
    }

    @Test
    public void fetchesAsManyLevelsBelowTheTopAsAskedFor() throws Exception {
        InventoryTypes zone = InventoryTypes.create("Zone");
        String zoneName = zone.attribute(DataType.STRING, "Name");
        String within = zone.attribute(DataType.OWOID, "Within");
        zone.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        // Starts as null, so Z0 refers to nothing. Each later zone refers to the one saved before
        // it, and after the loop oid holds Z3.
        String oid = null;
        for (String name : new String[] { "Z0", "Z1", "Z2", "Z3" }) {
            BeanObject z = writer.createEntity("Zone");
            z.getAttribute(zoneName).setValue(name);
            z.getAttribute(within).setValue(oid);
            oid = writer.saveEntity(z).getEntityID();
        }

        // From Z3 with depth 2, the top is Z3, the first level is Z2 and the second is Z1. Z1 has
        // no children because Z0 lies beyond the depth asked for.
        PreviewNode top = WebAppServer.service(IReferenceTree.class).getTopWithChildren(oid, "Zone", 2).getNodes().get(0);
        PreviewNode second = top.getChildren().get(0).getChildren().get(0);
        assertEquals("Z1", second.getLabel());
        assertTrue(second.getChildren().isEmpty());
    }
}
