/*
 * Defines a Rack inventory type with a name and a domain attribute, saves the type, and creates
 * one rack through the write service. It then checks that the domain service reports 0 for the
 * rack before any assignment and the assigned id afterwards.
 */
package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.core.IDomainAssignService;
import com.obviro.nvsi.inventory.dsi.IDSIWriteService;
import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.transport.attributes.DataType;

import org.junit.Test;

public class DomainAssignServiceTest {

    @Test
    public void assignsAnEntityToADomain() throws Exception {
        InventoryTypes rack = InventoryTypes.create("Rack");
        // attribute returns the key under which the attribute is stored, and that key is used
        // below to set the new rack's name.
        String name = rack.attribute(DataType.STRING, "Name");
        rack.attribute(DataType.DOMAIN, "Domain");
        rack.save();
        IDSIWriteService writer = WebAppServer.service(IDSIWriteService.class);
        BeanObject created = writer.createEntity("Rack");
        created.getAttribute(name).setValue("R-1");
        String oid = writer.saveEntity(created).getEntityID();
        IDomainAssignService service = WebAppServer.service(IDomainAssignService.class);
        // A rack whose domain was never set reads as domain 0.
        assertEquals(0L, service.getCurrentDomainId("Rack", oid));

        // After domain id 7 is assigned, the next read must return 7, showing that the assignment
        // is stored.
        assertTrue(service.assignDomainId("Rack", oid, 7L).isSuccess());
        assertEquals(7L, service.getCurrentDomainId("Rack", oid));
    }
}
