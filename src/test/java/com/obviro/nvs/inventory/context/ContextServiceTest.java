/*
 * Creates web contexts for two entity types in one view and checks what each holds. The key joins
 * the session, view and tab; a null entity ID becomes a placeholder ID; and registering for
 * another tab yields a different key.
 */
package com.obviro.nvs.inventory.context;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.context.IContextService;
import com.obviro.nvsi.inventory.context.IWebContext;

import org.junit.Test;

public class ContextServiceTest {

    @Test
    public void registersAContextPerViewOfTheSessionWithItsEntity() throws Exception {
        IContextService contexts = WebAppServer.service(IContextService.class);

        IWebContext device = contexts.createContext("EquipmentManager", "eq-1", "details", "tab-1");
        IWebContext ports = contexts.createContext("Port", null, "ports", "tab-1");

        assertEquals("test-session:details:tab-1", device.getContextKey());
        assertEquals("EquipmentManager", device.getEntityType());
        assertEquals("eq-1", device.getId());
        assertEquals("DUMMYOID", ports.getId());
        assertNotEquals(device.getContextKey(), contexts.registerContext("EquipmentManager", "details", "tab-2").getContextKey());
    }
}
