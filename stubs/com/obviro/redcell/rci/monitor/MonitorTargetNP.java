// Stand-in for the host platform: a target of a monitor: equipment, a group, or a keyed part of equipment.
package com.obviro.redcell.rci.monitor;

import com.obviro.runtime.OWBaseBean;

public class MonitorTargetNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String subjectOID;

    private String equipMgrOID;

    private String subjectKeyType;

    private String subjectKeyValue;

    private String subjectKeyProperty;

    private Long domainID;

    private boolean overrideDomainID;

    public String getSubjectOID() {
        return subjectOID;
    }

    public void setSubjectOID(String subjectOID) {
        this.subjectOID = subjectOID;
    }

    public String getEquipMgrOID() {
        return equipMgrOID;
    }

    public void setEquipMgrOID(String equipMgrOID) {
        this.equipMgrOID = equipMgrOID;
    }

    public String getSubjectKeyType() {
        return subjectKeyType;
    }

    public void setSubjectKeyType(String subjectKeyType) {
        this.subjectKeyType = subjectKeyType;
    }

    public String getSubjectKeyValue() {
        return subjectKeyValue;
    }

    public void setSubjectKeyValue(String subjectKeyValue) {
        this.subjectKeyValue = subjectKeyValue;
    }

    public String getSubjectKeyProperty() {
        return subjectKeyProperty;
    }

    public void setSubjectKeyProperty(String subjectKeyProperty) {
        this.subjectKeyProperty = subjectKeyProperty;
    }

    public Long getDomainID() {
        return domainID;
    }

    public void setDomainID(Long domainID) {
        this.domainID = domainID;
    }

    public boolean isOverrideDomainID() {
        return overrideDomainID;
    }

    public void setOverrideDomainID(boolean overrideDomainID) {
        this.overrideDomainID = overrideDomainID;
    }
}
