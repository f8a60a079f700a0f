// Stand-in for the host platform: an inventory filter (entity type, criteria, order, owner).
package com.obviro.redcell.rci.inventory.base;

import java.util.HashMap;
import java.util.Map;

public class InvFilterNPC {

    private String filterOID;
    private String filterKey;
    private InvEntityTypeNPC entityType;
    private String name;
    private String description;
    private String userName;
    private boolean defaultFilter;
    private int properties;
    private String orderBy;
    private boolean orderDescending;
    private int orderByProperties;
    private InvFilterCriteriaBaseNPC filterCriteria;
    private Map<String, Object> namedProperties = new HashMap<String, Object>();

    public InvFilterNPC() {
        namedProperties.put("Shared", Boolean.FALSE);
    }

    public String getFilterOID() {
        return filterOID;
    }

    public void setFilterOID(String filterOID) {
        this.filterOID = filterOID;
    }

    public String getFilterKey() {
        return filterKey;
    }

    public void setFilterKey(String filterKey) {
        this.filterKey = filterKey;
    }

    public InvEntityTypeNPC getEntityType() {
        return entityType;
    }

    public void setEntityType(InvEntityTypeNPC entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public boolean getDefault() {
        return defaultFilter;
    }

    public void setDefault(boolean defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public Object getProperty(String name) {
        return namedProperties.get(name);
    }

    public void setProperty(String name, Object value) {
        namedProperties.put(name, value);
    }

    public Map<String, Object> getNamedProperties() {
        return namedProperties;
    }

    public String getOrderBy() {
        return orderBy;
    }

    public void setOrderBy(String orderBy) {
        this.orderBy = orderBy;
    }

    public boolean isOrderDescending() {
        return orderDescending;
    }

    public void setOrderDescending(boolean orderDescending) {
        this.orderDescending = orderDescending;
    }

    public int getOrderByProperties() {
        return orderByProperties;
    }

    public void setOrderByProperties(int orderByProperties) {
        this.orderByProperties = orderByProperties;
    }

    public InvFilterCriteriaBaseNPC getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(InvFilterCriteriaBaseNPC filterCriteria) {
        this.filterCriteria = filterCriteria;
    }
}
