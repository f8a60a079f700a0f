/*
 * Serializable bean for a task or task collection together with its input attributes, used in both
 * directions of the load, save, run and preview calls. Identity, targets, schedule id and run
 * outcome live in plain fields. Errors go in response, so isSuccess and isCollection are computed.
 * Unlike the other fields, attributes starts as an empty ArrayList, which addAttribute appends to.
 */
package com.obviro.nvsi.inventory.task.model;

import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.transport.error.NVSError;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * A task (or task collection) with its input attributes, as loaded, saved or run.
 */
public class TaskParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSError response;
    /**
     * Since new is a Java keyword, the field is newValue behind isNew and setNew.
     */
    private boolean newValue;
    private String targetTaskDefId;
    private String taskOid;
    private String taskCollectionId;
    private String targetEntityType;
    private List<String> targetIds;
    /**
     * Only an id string here, whereas TaskDataParams holds a whole ScheduleData.
     */
    private String scheduleId;
    private String jobID;
    private boolean executed;
    /**
     * Null until a run fills it, and stored by reference.
     */
    private Map<String, ActionExecResult> results;
    /**
     * Starts empty rather than null so addAttribute works without setup; after
     * setAttributes(null), the next addAttribute throws NullPointerException.
     */
    private List<TaskSchemaAttribute> attributes = new ArrayList<TaskSchemaAttribute>();

    /**
     * True whenever no error is set, regardless of executed or results.
     */
    public boolean isSuccess() {
        return response == null;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    /** A task that belongs to a task collection carries the collection's id. */
    public boolean isCollection() {
        return taskCollectionId != null;
    }

    public String getTargetTaskDefId() {
        return targetTaskDefId;
    }

    public void setTargetTaskDefId(String targetTaskDefId) {
        this.targetTaskDefId = targetTaskDefId;
    }

    public String getTaskOid() {
        return taskOid;
    }

    public void setTaskOid(String taskOid) {
        this.taskOid = taskOid;
    }

    public String getTaskCollectionId() {
        return taskCollectionId;
    }

    public void setTaskCollectionId(String taskCollectionId) {
        this.taskCollectionId = taskCollectionId;
    }

    public String getTargetEntityType() {
        return targetEntityType;
    }

    public void setTargetEntityType(String targetEntityType) {
        this.targetEntityType = targetEntityType;
    }

    public List<String> getTargetIds() {
        return targetIds;
    }

    public void setTargetIds(List<String> targetIds) {
        this.targetIds = targetIds;
    }

    public String getScheduleId() {
        return scheduleId;
    }

    public void setScheduleId(String scheduleId) {
        this.scheduleId = scheduleId;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public boolean isExecuted() {
        return executed;
    }

    public void setExecuted(boolean executed) {
        this.executed = executed;
    }

    public Map<String, ActionExecResult> getResults() {
        return results;
    }

    public void setResults(Map<String, ActionExecResult> results) {
        this.results = results;
    }

    public List<TaskSchemaAttribute> getAttributes() {
        return attributes;
    }

    /**
     * Replaces the list by reference, so later addAttribute calls write into the caller's list.
     */
    public void setAttributes(List<TaskSchemaAttribute> attributes) {
        this.attributes = attributes;
    }

    /**
     * Appends in call order and keeps duplicates, since the backing collection is a list.
     */
    public void addAttribute(TaskSchemaAttribute attribute) {
        attributes.add(attribute);
    }
}
