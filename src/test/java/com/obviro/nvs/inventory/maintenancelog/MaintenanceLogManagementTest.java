/*
 * Exercises the maintenance log service. Entries are created, updated, listed and deleted per
 * equipment ID, and service categories come from code table rows that the test commits through the
 * BOM client. History listing and deletion both act on all entries of a single equipment.
 */
package com.obviro.nvs.inventory.maintenancelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.core.bom.OWBOMEJBOptimisticClient;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.maintenancelog.IMaintenanceLogManagement;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceCategoryData;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceLogData;
import com.obviro.redcell.inventory.equipment.ServiceType;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MaintenanceLogManagementTest {

    @Test
    public void logsTheMaintenanceOfAnEquipmentUpdatesAndDeletesItsHistory() throws Exception {
        IMaintenanceLogManagement logs = WebAppServer.service(IMaintenanceLogManagement.class);
        // The returned data carries the OID that the update and the later read use; the part
        // argument may be null, as the next calls show.
        MaintenanceLogData fan = logs.createMaintenanceLog("eq-7", "Alice", new Date(), "Fan replaced", "HW", "REPLACE", "FAN-120");
        logs.createMaintenanceLog("eq-7", "Bob", new Date(), "Firmware 2.1", "SW", "UPGRADE", null);
        logs.createMaintenanceLog("eq-8", "Bob", new Date(), "Cleaned", "OTHR", "OTHR", null);

        fan.setComments("Fan and filter replaced");
        // Only the comments change here, so the read below must return the new comments with the
        // category and type codes unchanged from creation.
        logs.updateMaintenanceLog(fan);

        List<MaintenanceLogData> history = logs.getMaintenanceLogHistory("eq-7");
        assertEquals(2, history.size());
        MaintenanceLogData read = logs.getMaintenanceLogData(fan.getOid());
        assertEquals("Fan and filter replaced", read.getComments());
        assertEquals("HW", read.getServiceCategoryCode());
        assertEquals("REPLACE", read.getServiceTypeCode());
        // Deleting the history of eq-7 must leave the single entry of eq-8 in place.
        logs.deleteMaintenanceLogHistory("eq-7");
        assertTrue(logs.getMaintenanceLogHistory("eq-7").isEmpty());
        assertEquals(1, logs.getMaintenanceLogHistory("eq-8").size());
    }

    @Test
    public void listsOnlyTheCategoriesOfTheEquipmentTypeAskedForAfterAllWereListed() throws Exception {
        // The service types are the host's code table rows; the test stores two.
        for (String[] row : new String[][] { { "HW", "REPLACE", "RTR" }, { "SW", "UPGRADE", "SVR" } }) {
            ServiceType type = new ServiceType();
            type.storeProperty("ServiceCategoryCode", row[0]);
            type.storeProperty("ServiceTypeCode", row[1]);
            type.storeProperty("ValidEquipmentTypes", row[2]);
            OWBOMEJBOptimisticClient.getBOMClient().commitObject(type);
        }
        IMaintenanceLogManagement logs = WebAppServer.service(IMaintenanceLogManagement.class);
        // A null equipment type lists every category, and the count of two assumes the two rows
        // stored above are the only ones.
        assertEquals(2, logs.getMaintenanceLogCategories(null).size());

        // Filtering by SVR keeps only the row whose ValidEquipmentTypes holds SVR, which is the SW
        // row.
        List<MaintenanceCategoryData> servers = logs.getMaintenanceLogCategories("SVR");

        assertEquals(1, servers.size());
        assertEquals("SW", servers.get(0).getCategoryCode());
    }
}
