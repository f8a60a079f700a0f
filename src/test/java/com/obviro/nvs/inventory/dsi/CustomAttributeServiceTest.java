/*
 * Drives the custom attributes of a type through the custom-attribute service. Each
 * CustomAttribute carries flags marking it as added, changed or deleted, and updateAttributes
 * applies all of them in one call. Only enabled attributes appear in the enabled-name list. An
 * attribute that is both added and deleted in one save is neither stored nor reported as an error.
 * An enabled custom attribute is listed by the DSI service together with the type's own
 * attributes.
 */
package com.obviro.nvs.inventory.dsi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvs.inventory.InventoryTypes;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.inventory.dsi.ICustomAttributeService;
import com.obviro.nvsi.transport.model.CustomAttribute;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeInfo;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

public class CustomAttributeServiceTest {

    /**
     * The short name is the part after the first underscore, e.g. "Vault_Custom1" gives "Custom1".
     * With no underscore, indexOf gives -1 and the whole name is used. The flags mark the
     * attribute as new and user-defined.
     */
    private static CustomAttribute added(String invName, boolean enabled, String label) {
        CustomAttribute ca = new CustomAttribute(invName, invName.substring(invName.indexOf('_') + 1), enabled, DataType.STRING, label, null);
        ca.setAdded(true);
        ca.setUserDefined(true);
        return ca;
    }

    @Test
    public void addsChangesAndDeletesTheCustomAttributesOfAType() throws Exception {
        ICustomAttributeService service = WebAppServer.service(ICustomAttributeService.class);
        assertNull(service.updateAttributes("Vault", Arrays.asList(added("Vault_Custom1", true, "Zone"),
                added("Vault_Custom2", false, "Code"))).getResponse());
        // Of the two attributes added, only the enabled one is named.
        assertEquals(List.of("Vault_Custom1"), service.enabledAttributeNamesForEntityType("Vault"));

        List<CustomAttribute> stored = service.attributesForEntityType("Vault");
        assertEquals(2, stored.size());
        // The stored list is edited in place and sent back: the disabled attribute is enabled and
        // flagged as changed, and the other is flagged for deletion.
        for (CustomAttribute ca : stored) {
            if (ca.getInvAttrName().equals("Vault_Custom2")) {
                ca.setEnabled(true);
                ca.setHasChanged(true);
            } else {
                ca.setDeleted(true);
            }
        }
        service.updateAttributes("Vault", stored);
        assertEquals(List.of("Vault_Custom2"), service.enabledAttributeNamesForEntityType("Vault"));
        // The deleted attribute is gone from storage, not merely disabled.
        assertEquals(1, service.attributesForEntityType("Vault").size());
    }

    @Test
    public void neitherStoresNorFailsOnAnAttributeAddedAndDeletedInOneSave() throws Exception {
        ICustomAttributeService service = WebAppServer.service(ICustomAttributeService.class);
        CustomAttribute discarded = added("Kiosk_Custom1", true, "Floor");
        discarded.setDeleted(true);

        assertNull(service.updateAttributes("Kiosk", Arrays.asList(discarded)).getResponse());
        assertTrue(service.attributesForEntityType("Kiosk").isEmpty());
    }

    @Test
    public void listsAnEnabledCustomAttributeAmongTheTypesAttributes() throws Exception {
        InventoryTypes locker = InventoryTypes.create("Locker");
        String size = locker.attribute(DataType.STRING, "Size");
        locker.save();
        WebAppServer.service(ICustomAttributeService.class).updateAttributes("Locker", Arrays.asList(added("Locker_Custom1", true, "Owner")));

        List<String> attrs = new ArrayList<String>();
        for (AttributeInfo info : WebAppServer.service(IDSIService.class).getEntityAttributes("Locker")) {
            attrs.add(info.getAttrName());
        }
        // The collected names are passed as the failure message, so a missing name shows up in the
        // report.
        assertTrue(attrs.toString(), attrs.containsAll(List.of(size, "Locker_Custom1")));
    }
}
