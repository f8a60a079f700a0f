/*
 * One maintenance category, held as a code and a display name, with the service types under it.
 * The one-argument constructor sets only the code. Name and serviceTypes stay null until set, and
 * serviceTypes is not created empty, so callers check for null before reading it.
 */
package com.obviro.nvsi.inventory.maintenancelog;

import java.io.Serializable;
import java.util.List;

public class MaintenanceCategoryData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String categoryCode;
    private String categoryName;
    private List<MaintenanceTypeData> serviceTypes;

    public MaintenanceCategoryData() {
    }

    public MaintenanceCategoryData(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getCategoryName() {
        return categoryName;
    }

    public void setCategoryName(String categoryName) {
        this.categoryName = categoryName;
    }

    public List<MaintenanceTypeData> getServiceTypes() {
        return serviceTypes;
    }

    public void setServiceTypes(List<MaintenanceTypeData> serviceTypes) {
        this.serviceTypes = serviceTypes;
    }
}
