package com.obviro.nvs.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import RedCell.RCMenuObject;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.core.IRCNavigation;
import com.obviro.nvsi.core.model.MenuObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class RCNavigationTest {

    /**
     * Reduces menus to their names so that their order can be compared as a list.
     */
    private static List<String> names(List<MenuObject> menus) {
        List<String> names = new ArrayList<String>();
        for (MenuObject menu : menus) {
            names.add(menu.getName());
        }
        return names;
    }

    @Test
    public void listsTheMenusUnderAParentInTheirOrder() throws Exception {
        // The menus are what the host installs; the test stores a few.
        for (RCMenuObject menu : Arrays.asList(
                new RCMenuObject("Settings", "<none>", 3, "settings.png", "folder", "RC", "System settings", "RCCore:Settings"),
                new RCMenuObject("Inventory", "<none>", 1, "inventory.png", "folder", "RC", "Devices", "RCCore:Inventory"),
                new RCMenuObject("Devices", "Inventory", 1, "device.png", "view", "RC", "All devices", "RCCore:Inventory"))) {
            // Settings is stored before Inventory, but its third constructor value is 3 against
            // Inventory's 1, so the expected Inventory, Settings listing differs from the storing
            // order.
            OWBOMEJBOptimisticClient.getBOMClient().commitObject(menu);
        }
        IRCNavigation service = WebAppServer.service(IRCNavigation.class);

        List<MenuObject> top = service.getTopLevel();
        assertEquals(Arrays.asList("Inventory", "Settings"), names(top));
        // Index 1 is Settings, whose tooltip is its seventh constructor value.
        assertEquals("System settings", top.get(1).getTooltip());
        // Children are looked up by the parent's name, which is the second constructor value of
        // Devices.
        assertEquals(Arrays.asList("Devices"), names(service.getChildrenFor("Inventory")));
        assertTrue(service.getChildrenFor("Devices").isEmpty());
    }
}
