/*
 * Carries one monitor between the services and their clients: its name, type, polling and
 * retention settings and flags, plus the lists that bind it to equipment, groups, targets, filter
 * entities, conditions and generic entities. Scalar settings bear @BeanProperty keys, while the
 * list fields and newMonitor bear none. IMonitorEditService hands it out from getMonitor,
 * newMonitor and copyMonitor and takes it back in saveMonitor.
 */
package com.obviro.nvsi.monitor.model;

import com.obviro.core.config.annotations.BeanProperty;
import java.io.Serializable;
import java.util.List;

/** A monitor as handed to clients: its settings, targets, filters and conditions. */
public class Monitor implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Marked with oid = true in place of a property key, which sets it apart as the identifier
     * among the annotated fields.
     */
    @BeanProperty(oid = true)
    private String oid;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_Name")
    private String name;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_Description")
    private String description;

    /**
     * typeID and monitorType are two separate strings with separate keys; nothing here keeps them
     * consistent with each other.
     */
    @BeanProperty("com.obviro.broadscope.monitor.Monitor_MonitorTypeID")
    private String typeID;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_MonitorType")
    private String monitorType;

    /**
     * The interval is a bare int and its units a separate int code, so an interval's length only
     * has meaning with both read together; both default to 0.
     */
    @BeanProperty("com.obviro.broadscope.monitor.Monitor_PollingInterval")
    private int pollingInterval;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_PollingIntervalUnits")
    private int pollingIntervalUnits;

    /**
     * Refers to a retention policy by its OID string rather than holding a RetentionPolicy object.
     */
    @BeanProperty("com.obviro.broadscope.monitor.Monitor_RetentionPolicyOID")
    private String retentionPolicyOID;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_EmitAvailabilityEvents")
    private boolean emitAvailabilityEvents;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_RetainPolledData")
    private boolean retainPolledData;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_RetainCalculatedData")
    private boolean retainCalculatedData;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_UpdateNetworkStatus")
    private boolean updateNetworkStatus;

    /**
     * A plain int starting at 0; nothing here checks that it is positive or ties it to
     * updateNetworkStatus.
     */
    @BeanProperty("com.obviro.broadscope.monitor.Monitor_FailCountReqForUpdate")
    private int failCountReqForUpdate;

    @BeanProperty("com.obviro.broadscope.monitor.Monitor_RetainAvailability")
    private boolean retainAvailability;

    private boolean newMonitor;

    /**
     * The list fields start null, not empty, so readers must handle null before iterating.
     */
    private List<String> equipment;

    private List<String> groups;

    /**
     * Each setter stores the caller's list itself and each getter returns it, so the caller and
     * this Monitor share one list and changes through either show in both.
     */
    private List<MonitorTarget> targets;

    /**
     * Filters are MonitorEntity objects, each an OID with interface and port Filter fields, while
     * equipment and groups hold bare OID strings.
     */
    private List<MonitorEntity> filters;

    /**
     * Each MonitorCondition holds its own filter criteria, severity and occurrence count.
     */
    private List<MonitorCondition> conditions;

    private List<String> genericEntityAssociations;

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

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getTypeID() {
        return typeID;
    }

    public void setTypeID(String typeID) {
        this.typeID = typeID;
    }

    public String getMonitorType() {
        return monitorType;
    }

    public void setMonitorType(String monitorType) {
        this.monitorType = monitorType;
    }

    public int getPollingInterval() {
        return pollingInterval;
    }

    public void setPollingInterval(int pollingInterval) {
        this.pollingInterval = pollingInterval;
    }

    public int getPollingIntervalUnits() {
        return pollingIntervalUnits;
    }

    public void setPollingIntervalUnits(int pollingIntervalUnits) {
        this.pollingIntervalUnits = pollingIntervalUnits;
    }

    public String getRetentionPolicyOID() {
        return retentionPolicyOID;
    }

    public void setRetentionPolicyOID(String retentionPolicyOID) {
        this.retentionPolicyOID = retentionPolicyOID;
    }

    public boolean isEmitAvailabilityEvents() {
        return emitAvailabilityEvents;
    }

    public void setEmitAvailabilityEvents(boolean emitAvailabilityEvents) {
        this.emitAvailabilityEvents = emitAvailabilityEvents;
    }

    public boolean isRetainPolledData() {
        return retainPolledData;
    }

    public void setRetainPolledData(boolean retainPolledData) {
        this.retainPolledData = retainPolledData;
    }

    public boolean isRetainCalculatedData() {
        return retainCalculatedData;
    }

    public void setRetainCalculatedData(boolean retainCalculatedData) {
        this.retainCalculatedData = retainCalculatedData;
    }

    public boolean isUpdateNetworkStatus() {
        return updateNetworkStatus;
    }

    public void setUpdateNetworkStatus(boolean updateNetworkStatus) {
        this.updateNetworkStatus = updateNetworkStatus;
    }

    public int getFailCountReqForUpdate() {
        return failCountReqForUpdate;
    }

    public void setFailCountReqForUpdate(int failCountReqForUpdate) {
        this.failCountReqForUpdate = failCountReqForUpdate;
    }

    public boolean isRetainAvailability() {
        return retainAvailability;
    }

    public void setRetainAvailability(boolean retainAvailability) {
        this.retainAvailability = retainAvailability;
    }

    public boolean isNewMonitor() {
        return newMonitor;
    }

    public void setNewMonitor(boolean newMonitor) {
        this.newMonitor = newMonitor;
    }

    public List<String> getEquipment() {
        return equipment;
    }

    public void setEquipment(List<String> equipment) {
        this.equipment = equipment;
    }

    public List<String> getGroups() {
        return groups;
    }

    public void setGroups(List<String> groups) {
        this.groups = groups;
    }

    public List<MonitorTarget> getTargets() {
        return targets;
    }

    public void setTargets(List<MonitorTarget> targets) {
        this.targets = targets;
    }

    public List<MonitorEntity> getFilters() {
        return filters;
    }

    public void setFilters(List<MonitorEntity> filters) {
        this.filters = filters;
    }

    public List<MonitorCondition> getConditions() {
        return conditions;
    }

    public void setConditions(List<MonitorCondition> conditions) {
        this.conditions = conditions;
    }

    public List<String> getGenericEntityAssociations() {
        return genericEntityAssociations;
    }

    public void setGenericEntityAssociations(List<String> genericEntityAssociations) {
        this.genericEntityAssociations = genericEntityAssociations;
    }

}
