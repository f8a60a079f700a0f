/*
 * One maintenance service type, held as a code, the code of its category and a display name. The
 * one-argument constructor sets only the type code. categoryCode links the type back to a
 * MaintenanceCategoryData with the same categoryCode, and nothing here checks that such a category
 * exists.
 */
package com.obviro.nvsi.inventory.maintenancelog;

import java.io.Serializable;

public class MaintenanceTypeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String serviceTypeCode;
    private String categoryCode;
    private String serviceTypeName;

    public MaintenanceTypeData() {
    }

    public MaintenanceTypeData(String serviceTypeCode) {
        this.serviceTypeCode = serviceTypeCode;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public void setServiceTypeCode(String serviceTypeCode) {
        this.serviceTypeCode = serviceTypeCode;
    }

    public String getCategoryCode() {
        return categoryCode;
    }

    public void setCategoryCode(String categoryCode) {
        this.categoryCode = categoryCode;
    }

    public String getServiceTypeName() {
        return serviceTypeName;
    }

    public void setServiceTypeName(String serviceTypeName) {
        this.serviceTypeName = serviceTypeName;
    }
}
