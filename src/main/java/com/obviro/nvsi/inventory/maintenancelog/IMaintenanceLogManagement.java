/*
 * Declares creating, updating, reading and deleting the maintenance log entries of one equipment,
 * plus reading the categories for a common type. Every call except getMaintenanceLogData declares
 * throws Exception, so callers must catch it or pass it on.
 */
package com.obviro.nvsi.inventory.maintenancelog;

import com.obviro.core.config.annotations.Service;

import java.util.Date;
import java.util.List;

@Service("com.obviro.nvs.inventory.maintenancelog.MaintenanceLogManagementImpl")
public interface IMaintenanceLogManagement {

    MaintenanceLogData createMaintenanceLog(String equipmentOID, String technician, Date serviceDate, String comments, String serviceCategory, String serviceType, String partNumber) throws Exception;

    void updateMaintenanceLog(MaintenanceLogData serviceLog) throws Exception;

    List<MaintenanceLogData> getMaintenanceLogHistory(String equipmentOID) throws Exception;

    void deleteMaintenanceLogHistory(String equipmentOID) throws Exception;

    List<MaintenanceCategoryData> getMaintenanceLogCategories(String commonType) throws Exception;

    MaintenanceLogData getMaintenanceLogData(String logOID);
}
