/*
 * One log entry of a job, with its time, category, integer type and text. JobNode collects these
 * entries, and their natural order is by time, so a list of them sorts chronologically.
 */
package com.obviro.nvsi.inventory.job.model;

import java.io.Serializable;
import java.util.Date;

public class JobMessage implements Serializable, Comparable<JobMessage> {
    private static final long serialVersionUID = 1L;

    private String id;
    private Date time;
    private String logCategory;
    private int type;
    private String details;
    private String msgText;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public String getLogCategory() {
        return logCategory;
    }

    public void setLogCategory(String logCategory) {
        this.logCategory = logCategory;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getDetails() {
        return details;
    }

    public void setDetails(String details) {
        this.details = details;
    }

    public String getMsgText() {
        return msgText;
    }

    public void setMsgText(String msgText) {
        this.msgText = msgText;
    }

    /** Messages sort by time. */
    @Override
    public int compareTo(JobMessage other) {
        // A null time sorts before any set time and compares equal to another null. For example,
        // messages at null, 10:05 and 10:01 sort as null, 10:01, 10:05. Equal times compare as 0,
        // and id is not consulted.
        return time == null ? (other.time == null ? 0 : -1) : other.time == null ? 1 : time.compareTo(other.time);
    }
}
