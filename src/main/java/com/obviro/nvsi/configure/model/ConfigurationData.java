/*
 * Built with a driver id and an equipment OID, which have no setters and so stay fixed. The
 * categories start null, and setCategories fills them with ServiceCategory lists, each holding its
 * own ServiceType entries.
 */
package com.obviro.nvsi.configure.model;

import java.io.Serializable;
import java.util.List;

/**
 * The configuration services that the driver of a piece of equipment offers, by category.
 */
public class ConfigurationData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String driverId;
    private String equipmentOID;
    /**
     * Null until setCategories runs; the list is kept as passed, not copied.
     */
    private List<ServiceCategory> categories;

    public ConfigurationData(String driverId, String equipmentOID) {
        this.driverId = driverId;
        this.equipmentOID = equipmentOID;
    }

    public String getDriverId() {
        return driverId;
    }

    public String getEquipmentOID() {
        return equipmentOID;
    }

    public List<ServiceCategory> getCategories() {
        return categories;
    }

    public void setCategories(List<ServiceCategory> categories) {
        this.categories = categories;
    }
}
