/*
 * One job in a tree of jobs: its ids, its parent link, a description, start and completion times,
 * integer state and status, the user, child jobs and log messages. The node owns its children and
 * messages lists from the moment it is created; they are filled one entry at a time through the
 * add overloads or replaced whole by the setters. The parent is recorded twice, as the parentJobID
 * string and by holding the child in the parent's children list. Nothing here keeps those two in
 * agreement or sets rootJob from them.
 */
package com.obviro.nvsi.inventory.job.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class JobNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String jobID;
    private String parentJobID;
    private boolean rootJob;
    private String description;
    private Date time;
    private Date completedTime;
    private int state;
    private int status;
    private String userID;
    /**
     * Starts empty so add works at once. After setChildren(null), add(JobNode) throws
     * NullPointerException, and the same holds for messages.
     */
    private List<JobNode> children = new ArrayList<JobNode>();
    private List<JobMessage> messages = new ArrayList<JobMessage>();

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getParentJobID() {
        return parentJobID;
    }

    public void setParentJobID(String parentJobID) {
        this.parentJobID = parentJobID;
    }

    public boolean isRootJob() {
        return rootJob;
    }

    public void setRootJob(boolean rootJob) {
        this.rootJob = rootJob;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Date getCompletedTime() {
        return completedTime;
    }

    public void setCompletedTime(Date completedTime) {
        this.completedTime = completedTime;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        this.state = state;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public List<JobNode> getChildren() {
        return children;
    }

    public void setChildren(List<JobNode> children) {
        this.children = children;
    }

    public List<JobMessage> getMessages() {
        return messages;
    }

    public void setMessages(List<JobMessage> messages) {
        this.messages = messages;
    }

    public void add(JobNode child) {
        children.add(child);
    }

    /**
     * Appends in call order; Collections.sort then puts the messages in time order through
     * JobMessage.compareTo.
     */
    public void add(JobMessage message) {
        messages.add(message);
    }
}
