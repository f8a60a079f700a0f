// Stand-in for the host platform: a stored inventory filter, kept in the object store.
package com.obviro.redcell.inventory.base;

import com.obviro.runtime.OWBean;
import java.util.ArrayList;
import java.util.List;

public class InvFilterData extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String entityType;
    private String userName;
    private String key;
    private String description;
    private boolean defaultFilter;
    private Boolean shared;
    private int properties;
    private String orderBy;
    private boolean orderDescending;
    private int orderByProperties;
    private ArrayList<InvFilterCriteriaData> criteria = new ArrayList<InvFilterCriteriaData>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isDefault() {
        return defaultFilter;
    }

    public boolean getDefault() {
        return defaultFilter;
    }

    public void setDefault(boolean defaultFilter) {
        this.defaultFilter = defaultFilter;
    }

    public Boolean getShared() {
        return shared;
    }

    public void setShared(Boolean shared) {
        this.shared = shared;
    }

    /** Named properties of the filter; only "Shared" is kept. */
    public Object getProperty(String name) {
        return "Shared".equals(name) ? shared : null;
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

    public List<InvFilterCriteriaData> getCriteria() {
        return criteria;
    }

    public void setCriteria(List<InvFilterCriteriaData> criteria) {
        this.criteria = new ArrayList<InvFilterCriteriaData>(criteria);
    }
}
