/*
 * Describes a keyed monitor target as a plain serializable bean. It holds the subject and
 * equipment manager OIDs, one key type and value, a domain ID with its override flag, and a list
 * of MonitorKeyValue entries. The setters store what they are given without checks. getKeyValues
 * returns the stored list itself, so a caller that changes that list changes this target.
 */
package com.obviro.nvsi.monitor.model;

import java.io.Serializable;
import java.util.List;

/** A keyed target of a monitor: parts of one piece of equipment, by key type and values. */
public class MonitorTarget implements Serializable {
    private static final long serialVersionUID = 1L;

    private String subjectOID;

    private String equipmentMgrOID;

    private String subjectKeyType;

    private String subjectKeyValue;

    private Long domainID;

    /**
     * Mirrors the flag of the same name on each MonitorKeyValue; this class never compares or
     * combines the two.
     */
    private boolean overrideDomainID;

    /**
     * Null until setKeyValues is called, because no empty list is created by default.
     */
    private List<MonitorKeyValue> keyValues;

    public String getSubjectOID() {
        return subjectOID;
    }

    public void setSubjectOID(String subjectOID) {
        this.subjectOID = subjectOID;
    }

    public String getEquipmentMgrOID() {
        return equipmentMgrOID;
    }

    public void setEquipmentMgrOID(String equipmentMgrOID) {
        this.equipmentMgrOID = equipmentMgrOID;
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

    public List<MonitorKeyValue> getKeyValues() {
        return keyValues;
    }

    public void setKeyValues(List<MonitorKeyValue> keyValues) {
        this.keyValues = keyValues;
    }

}
