// Stand-in for the host platform: a maintenance (service) log entry of an equipment, kept in the
// object store.
package com.obviro.redcell.inventory.equipment;

import com.obviro.runtime.OWBean;

import java.util.Date;

public class ServiceLog extends OWBean {
    private static final long serialVersionUID = 1L;

    private String equipmentOID;
    private String technician;
    private Date serviceDate;
    private String serviceCategory;
    private String serviceType;
    private String partNumber;
    private String comments;
    private Date created;
    private String createdByOID;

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

    public String getServiceCategory() {
        return serviceCategory;
    }

    public void setServiceCategory(String serviceCategory) {
        this.serviceCategory = serviceCategory;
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

    public Date getCreated() {
        return created;
    }

    public void setCreated(Date created) {
        this.created = created;
    }

    public String getCreatedByOID() {
        return createdByOID;
    }

    public void setCreatedByOID(String createdByOID) {
        this.createdByOID = createdByOID;
    }
}
