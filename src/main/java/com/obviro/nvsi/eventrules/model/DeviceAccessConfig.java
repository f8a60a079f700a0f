/*
 * Settings of the device access correlation pattern: which kind of access it matches, the user
 * name variable OID and expression, and whether the correlated event is suppressed.
 */
package com.obviro.nvsi.eventrules.model;

/** Correlates device access events of a user. */
public class DeviceAccessConfig extends CorrelationPatternConfig {
    private static final long serialVersionUID = 1L;

    /**
     * Null until set; otherwise one of the four DeviceAccessType constants.
     */
    private DeviceAccessType accessType;
    private String userNameVariableOID;
    private String userNameExpression;
    /**
     * Defaults to false until set.
     */
    private boolean suppressCorrelatedEvent;

    public DeviceAccessType getAccessType() {
        return accessType;
    }

    public void setAccessType(DeviceAccessType accessType) {
        this.accessType = accessType;
    }

    public String getUserNameVariableOID() {
        return userNameVariableOID;
    }

    public void setUserNameVariableOID(String userNameVariableOID) {
        this.userNameVariableOID = userNameVariableOID;
    }

    public String getUserNameExpression() {
        return userNameExpression;
    }

    public void setUserNameExpression(String userNameExpression) {
        this.userNameExpression = userNameExpression;
    }

    public boolean isSuppressCorrelatedEvent() {
        return suppressCorrelatedEvent;
    }

    public void setSuppressCorrelatedEvent(boolean suppressCorrelatedEvent) {
        this.suppressCorrelatedEvent = suppressCorrelatedEvent;
    }
}
