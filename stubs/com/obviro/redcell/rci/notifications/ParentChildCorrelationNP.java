// Stand-in for the host platform: an event definition's correlation to a parent event type.
package com.obviro.redcell.rci.notifications;

import java.io.Serializable;

public class ParentChildCorrelationNP implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notificationTypeOID;
    private int correlateBy;
    private int priority;
    private int resultingCorrelationState;

    public String getNotificationTypeOID() {
        return notificationTypeOID;
    }

    public void setNotificationTypeOID(String notificationTypeOID) {
        this.notificationTypeOID = notificationTypeOID;
    }

    public int getCorrelateBy() {
        return correlateBy;
    }

    public void setCorrelateBy(int correlateBy) {
        this.correlateBy = correlateBy;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getResultingCorrelationState() {
        return resultingCorrelationState;
    }

    public void setResultingCorrelationState(int resultingCorrelationState) {
        this.resultingCorrelationState = resultingCorrelationState;
    }
}
