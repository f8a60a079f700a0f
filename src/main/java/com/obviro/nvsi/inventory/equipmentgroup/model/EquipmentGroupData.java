/*
 * Carries one equipment group: its oid, name, type and category, and its members either as a
 * static list of entities or as dynamic filter data.
 */
package com.obviro.nvsi.inventory.equipmentgroup.model;

import com.obviro.transport.beans.BeanEntity;

import java.io.Serializable;
import java.util.List;

public class EquipmentGroupData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private EquipmentGroupType type;
    /**
     * Read and written through isNew and setNew.
     */
    private boolean newGroup;
    private List<BeanEntity> staticData;
    private DynamicGroupData dynamicData;
    private BeanEntity category;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public EquipmentGroupType getType() {
        return type;
    }

    public void setType(EquipmentGroupType type) {
        this.type = type;
    }

    public boolean isNew() {
        return newGroup;
    }

    public void setNew(boolean newGroup) {
        this.newGroup = newGroup;
    }

    public List<BeanEntity> getStaticData() {
        return staticData;
    }

    public void setStaticData(List<BeanEntity> staticData) {
        this.staticData = staticData;
    }

    public DynamicGroupData getDynamicData() {
        return dynamicData;
    }

    public void setDynamicData(DynamicGroupData dynamicData) {
        this.dynamicData = dynamicData;
    }

    public BeanEntity getCategory() {
        return category;
    }

    public void setCategory(BeanEntity category) {
        this.category = category;
    }

    /**
     * True only for STATIC; a null or DYNAMIC type gives false. Nothing keeps staticData and
     * dynamicData in step with type, so callers use this to pick which one to read.
     */
    public boolean isStatic() {
        return type == EquipmentGroupType.STATIC;
    }
}
