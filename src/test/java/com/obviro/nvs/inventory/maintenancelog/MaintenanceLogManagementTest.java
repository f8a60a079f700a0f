package com.obviro.nvs.inventory.maintenancelog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.inventory.maintenancelog.IMaintenanceLogManagement;
import com.obviro.nvsi.inventory.maintenancelog.MaintenanceLogData;

import java.util.Date;
import java.util.List;

import org.junit.Test;

public class MaintenanceLogManagementTest {

    @Test
    public void logsTheMaintenanceOfAnEquipmentUpdatesAndDeletesItsHistory() throws Exception {
        IMaintenanceLogManagement logs = WebAppServer.service(IMaintenanceLogManagement.class);
        MaintenanceLogData fan = logs.createMaintenanceLog("eq-7", "Alice", new Date(), "Fan replaced", "HW", "REPLACE", "FAN-120");
        logs.createMaintenanceLog("eq-7", "Bob", new Date(), "Firmware 2.1", "SW", "UPGRADE", null);
        logs.createMaintenanceLog("eq-8", "Bob", new Date(), "Cleaned", "OTHR", "OTHR", null);

        fan.setComments("Fan and filter replaced");
        logs.updateMaintenanceLog(fan);

        List<MaintenanceLogData> history = logs.getMaintenanceLogHistory("eq-7");
        assertEquals(2, history.size());
        MaintenanceLogData read = logs.getMaintenanceLogData(fan.getOid());
        assertEquals("Fan and filter replaced", read.getComments());
        assertEquals("HW", read.getServiceCategoryCode());
        assertEquals("REPLACE", read.getServiceTypeCode());
        logs.deleteMaintenanceLogHistory("eq-7");
        assertTrue(logs.getMaintenanceLogHistory("eq-7").isEmpty());
        assertEquals(1, logs.getMaintenanceLogHistory("eq-8").size());
    }
}
