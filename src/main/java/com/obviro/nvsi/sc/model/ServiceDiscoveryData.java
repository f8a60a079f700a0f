/*
 * Holds a discovery group's editable state as a plain bean: its id, description, service
 * definition, last run date, target list and the oids of the selected tasks. Every field starts
 * null or false and is changed through setters. The lists are stored as given, without copying, so
 * later changes to the caller's list show through.
 */
package com.obviro.nvsi.sc.model;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/** A service discovery group as the client edits it. */
public class ServiceDiscoveryData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The field cannot be named new, which is a Java keyword; the accessors isNew and setNew
     * expose it under that property name.
     */
    private boolean newValue;
    private String entityId;
    private String description;
    private String serviceDefinitionId;
    private Date lastRunDate;
    private List<DiscoveryTarget> targets;
    private List<String> selectedTaskOids;

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getServiceDefinitionId() {
        return serviceDefinitionId;
    }

    public void setServiceDefinitionId(String serviceDefinitionId) {
        this.serviceDefinitionId = serviceDefinitionId;
    }

    public Date getLastRunDate() {
        return lastRunDate;
    }

    public void setLastRunDate(Date lastRunDate) {
        this.lastRunDate = lastRunDate;
    }

    public List<DiscoveryTarget> getTargets() {
        return targets;
    }

    public void setTargets(List<DiscoveryTarget> targets) {
        this.targets = targets;
    }

    public List<String> getSelectedTaskOids() {
        return selectedTaskOids;
    }

    public void setSelectedTaskOids(List<String> selectedTaskOids) {
        this.selectedTaskOids = selectedTaskOids;
    }
}
