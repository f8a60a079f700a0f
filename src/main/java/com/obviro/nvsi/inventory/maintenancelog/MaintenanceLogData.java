/*
 * One maintenance log entry of an equipment: who did the work and when, the service category and
 * type, the part number, comments, and who created the entry and when. Category and type are each
 * held twice, as a code and as a display string. The two are set separately, and nothing here
 * keeps them matched.
 */
package com.obviro.nvsi.inventory.maintenancelog;

import java.io.Serializable;
import java.util.Date;

public class MaintenanceLogData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The entry's own oid, which getMaintenanceLogData takes; equipmentOID names the equipment the
     * entry belongs to.
     */
    private String oid;
    private String equipmentOID;
    private String technician;
    private Date serviceDate;
    /**
     * The category code; serviceCategory below holds its separate display string.
     */
    private String serviceCategoryCode;
    private String serviceCategory;
    /**
     * The type code; serviceType below holds its separate display string.
     */
    private String serviceTypeCode;
    private String serviceType;
    private String partNumber;
    private String comments;
    /**
     * Who made the entry and when, as distinct from technician and serviceDate, which describe the
     * work itself.
     */
    private String createdByOID;
    private Date createdDate;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getEquipmentOID() {
        return equipmentOID;
    }

    public void setEquipmentOID(String equipmentOID) {
        this.equipmentOID = equipmentOID;
    }

    public String getTechnician() {
        return technician;
    }

    public void setTechnician(String technician) {
        this.technician = technician;
    }

    public Date getServiceDate() {
        return serviceDate;
    }

    public void setServiceDate(Date serviceDate) {
        this.serviceDate = serviceDate;
    }

    public String getServiceCategoryCode() {
        return serviceCategoryCode;
    }

    public void setServiceCategoryCode(String serviceCategoryCode) {
        this.serviceCategoryCode = serviceCategoryCode;
    }

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        this.serviceTypeCode = serviceTypeCode;
    }

    public String getServiceType() {
        return serviceType;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }

    public String getPartNumber() {
        return partNumber;
    }

    public void setPartNumber(String partNumber) {
        this.partNumber = partNumber;
    }

    public String getComments() {
        return comments;
    }

    public void setComments(String comments) {
        this.comments = comments;
    }

    public String getCreatedByOID() {
        return createdByOID;
    }

    public void setCreatedByOID(String createdByOID) {
        this.createdByOID = createdByOID;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }
}
