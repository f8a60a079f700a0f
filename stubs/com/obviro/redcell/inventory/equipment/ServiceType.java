// Stand-in for the host platform: a kind of maintenance service, of a service category; a code
// table row of the object store.
package com.obviro.redcell.inventory.equipment;

import com.obviro.runtime.OWBean;

public class ServiceType extends OWBean {
    private static final long serialVersionUID = 1L;

    private int properties;
    private String serviceCategoryCode;
    private String serviceTypeCode;
    private String validEquipmentTypes;

    public int getProperties() {
        return properties;
    }

    public String getServiceCategoryCode() {
        return serviceCategoryCode;
    }

    public String getServiceTypeCode() {
        return serviceTypeCode;
    }

    public String getValidEquipmentTypes() {
        return validEquipmentTypes;
    }
}
