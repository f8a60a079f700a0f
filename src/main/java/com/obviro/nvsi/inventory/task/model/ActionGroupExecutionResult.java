/*
 * Serializable bean for one action's entry in an action group run. It is built either with the
 * name and job id or with the job id and the results. Neither constructor sets success or
 * actionId, so success stays false until setSuccess is called.
 */
package com.obviro.nvsi.inventory.task.model;

import com.obviro.redcell.interfaces.common.action.dto.ActionExecResult;

import java.io.Serializable;
import java.util.Map;

/**
 * The outcome of one action (one child job) of an action group run.
 */
public class ActionGroupExecutionResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private String actionName;
    private String actionId;
    private String jobId;
    /**
     * Primitive flag that defaults to false; it is set on its own and never derived from the
     * results map.
     */
    private boolean success;
    /**
     * Held by reference and null for entries built with the name-and-job constructor.
     */
    private Map<String, ActionExecResult> results;

    /**
     * Leaves every field unset, with success false.
     */
    public ActionGroupExecutionResult() {
    }

    /** The results of a finished job, by target OID. */
    public ActionGroupExecutionResult(String jobId, Map<String, ActionExecResult> results) {
        this.jobId = jobId;
        this.results = results;
    }

    /** The entry of an action whose job has started. */
    public ActionGroupExecutionResult(String actionName, String jobId) {
        this.actionName = actionName;
        this.jobId = jobId;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public Map<String, ActionExecResult> getResults() {
        return results;
    }

    public void setResults(Map<String, ActionExecResult> results) {
        this.results = results;
    }
}
