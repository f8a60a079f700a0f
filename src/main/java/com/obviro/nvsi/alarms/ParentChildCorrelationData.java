/*
 * Holds one rule for relating a child notification type to its parent: the notification type OID
 * it applies to, whether matching is by the entity or by the parent entity, a priority, and the
 * CorrelatedType the child takes. It is a plain Serializable bean with getters and setters and no
 * checks on any value.
 */
package com.obviro.nvsi.alarms;

import com.obviro.nvsi.alarms.model.CorrelatedType;
import com.obviro.nvsi.alarms.model.ParentChildCorrelateByType;

import java.io.Serializable;

public class ParentChildCorrelationData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String notificationTypeOID;
    /**
     * Null until set; it does not default to ENTITY.
     */
    private ParentChildCorrelateByType correlateBy;
    /**
     * Defaults to 0, and nothing in this class bounds its range.
     */
    private int priority;
    /**
     * Null until set, not NONE.
     */
    private CorrelatedType resultingCorrelationState;

    public String getNotificationTypeOID() {
        return notificationTypeOID;
    }

    public void setNotificationTypeOID(String notificationTypeOID) {
        this.notificationTypeOID = notificationTypeOID;
    }

    public ParentChildCorrelateByType getCorrelateBy() {
        return correlateBy;
    }

    public void setCorrelateBy(ParentChildCorrelateByType correlateBy) {
        this.correlateBy = correlateBy;
    }

    public int getPriority() {
        return priority;
    }

    public void setPriority(int priority) {
        this.priority = priority;
    }

    public CorrelatedType getResultingCorrelationState() {
        return resultingCorrelationState;
    }

    public void setResultingCorrelationState(CorrelatedType resultingCorrelationState) {
        this.resultingCorrelationState = resultingCorrelationState;
    }
}
