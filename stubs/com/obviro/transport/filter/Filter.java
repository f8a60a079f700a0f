// Stand-in for the host platform: a named query over the entities of one entity type.
package com.obviro.transport.filter;

import java.io.Serializable;

public class Filter implements Serializable {
    private static final long serialVersionUID = 1L;

    private String filterOID;
    private String filterKey;
    private String entityType;
    private String name;
    private String description;
    private String owner;
    private boolean defaultFilter;
    private boolean sharedFilter;
    private int properties;
    private String orderBy;
    private boolean orderDescending;
    private int orderByProperties;
    private FilterCriteriaBase filterCriteria;

    public Filter() {
    }

    public Filter(String entityType) {
        this.entityType = entityType;
    }

    public Filter(String entityType, FilterCriteriaBase filterCriteria) {
        this.entityType = entityType;
        this.filterCriteria = filterCriteria;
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

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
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

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public boolean isDefaultFilter() {
        return defaultFilter;
    }

    public void setDefaultFilter(boolean defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public boolean isSharedFilter() {
        return sharedFilter;
    }

    public void setSharedFilter(boolean sharedFilter) {
        this.sharedFilter = sharedFilter;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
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

    public FilterCriteriaBase getFilterCriteria() {
        return filterCriteria;
    }

    public void setFilterCriteria(FilterCriteriaBase filterCriteria) {
        this.filterCriteria = filterCriteria;
    }
}
