/*
 * Stores two class-identifier records for one vendor directly through the BOM client. Then checks
 * that the class-identifier service nests them by vendor ID, then common type, then model, with a
 * DTO at the leaf, and that a lookup by vendor ID finds both.
 */
package com.obviro.nvs.inventory;

import static org.junit.Assert.assertEquals;

import RedCell.Config;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.IClassIdentifierService;
import com.obviro.nvsi.inventory.model.ClassIdentifierDTO;

import java.util.Map;

import org.junit.Test;

public class ClassIdentifierServiceTest {

    /**
     * Builds one record with its entity type fixed to EquipmentManager and commits it at once, so
     * each call has stored its record before the service is queried.
     */
    private static void store(Config.Vendor vendor, String id, String model, String commonType) {
        Config.ClassIdentifier ci = new Config.ClassIdentifier();
        ci.setVendor(vendor);
        ci.setClassIdentifier(id);
        ci.setModel(model);
        ci.setCommonType(commonType);
        ci.setInvEntityType("EquipmentManager");
        OWBOMEJBOptimisticClient.getBOMClient().commitObject(ci);
    }

    @Test
    @SuppressWarnings("rawtypes")
    public void groupsDeviceKindsByVendorTypeAndModel() throws Exception {
        // The device kinds are what the host's drivers install; the test stores two.
        Config.Vendor acme = new Config.Vendor();
        acme.setVendorID("Acme");
        store(acme, "1.3.6.1.4.1.99.1", "X1", "Router");
        store(acme, "1.3.6.1.4.1.99.2", "", "");

        IClassIdentifierService service = WebAppServer.service(IClassIdentifierService.class);
        Map<String, Map<String, Map>> vendors = service.getVendorModelHierarchy();
        assertEquals("1.3.6.1.4.1.99.1", ((ClassIdentifierDTO) vendors.get("Acme").get("Router").get("X1")).getClassIdentifier());
        // Without model or common type, the class identifier stands in for both.
        assertEquals("", ((ClassIdentifierDTO) vendors.get("Acme").get("1.3.6.1.4.1.99.2").get("1.3.6.1.4.1.99.2")).getModel());
        // Exactly two, because both records stored above carry the same vendor ID.
        assertEquals(2, service.findForVendorID("Acme").size());
    }
}
