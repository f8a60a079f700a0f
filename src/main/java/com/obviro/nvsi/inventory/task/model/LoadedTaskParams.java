/*
 * Serializable bean passed into and returned from task execution. It holds the task's identity
 * (definition id, task oid, optional collection id), its targets, an input model as a BeanObject
 * and, after a run, the job id, an executed flag and results by key. Errors are carried in
 * response, and isSuccess, isCollection and hasAttributes are computed from fields rather than
 * stored.
 */
package com.obviro.nvsi.inventory.task.model;

import com.obviro.nvsi.transport.model.BeanObject;
import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;
import com.obviro.transport.error.NVSError;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * A task loaded for execution: its input model (when it asks for input) or the job that runs it.
 */
public class LoadedTaskParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null means success; setting any NVSError makes isSuccess return false, whatever else is
     * filled in.
     */
    private NVSError response;
    /**
     * Since new is a Java keyword, the field is newValue while its accessors are isNew and setNew.
     */
    private boolean newValue;
    private String targetTaskDefId;
    private String taskOid;
    private String taskCollectionId;
    private String targetEntityType;
    private List<String> targetIds;
    private BeanObject model;
    /**
     * Primitive flags, like executed below, default to false.
     */
    private boolean providesResults;
    /**
     * Spelled jobID here, while ActionGroupExecutionResult and ITaskExecutionService use jobId.
     */
    private String jobID;
    private boolean executed;
    /**
     * Null until a run fills it, and stored by reference.
     */
    private Map<String, ActionExecResult> results;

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
        // Computed: any non-null collection id makes this true, so there is no separate flag to
        // keep in step.
        return taskCollectionId != null;
    }

    /** Whether the model has input attributes for the caller to fill in. */
    public boolean hasAttributes() {
        // Checks a null model, then a null attribute list, then an empty list, in that order, so
        // short-circuiting keeps getAttributes from being called on a null model. A model with an
        // empty list counts as having no attributes.
        return model != null && model.getAttributes() != null && !model.getAttributes().isEmpty();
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

    public BeanObject getModel() {
        return model;
    }

    public void setModel(BeanObject model) {
        this.model = model;
    }

    public boolean isProvidesResults() {
        return providesResults;
    }

    public void setProvidesResults(boolean providesResults) {
        this.providesResults = providesResults;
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
}
