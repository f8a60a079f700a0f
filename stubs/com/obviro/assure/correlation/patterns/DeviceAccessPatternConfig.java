// Stand-in for the host platform: the parameters of the device access correlation.
package com.obviro.assure.correlation.patterns;

import com.obviro.runtime.OWBaseBean;

public class DeviceAccessPatternConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String accessType;
    private String userNameExpression;
    private String userNameVariableOID;
    private boolean suppressCorrelatedEvent;

    public String getAccessType() {
        return accessType;
    }

    public void setAccessType(String accessType) {
        this.accessType = accessType;
    }

    public String getUserNameExpression() {
        return userNameExpression;
    }

    public void setUserNameExpression(String userNameExpression) {
        this.userNameExpression = userNameExpression;
    }

    public String getUserNameVariableOID() {
        return userNameVariableOID;
    }

    public void setUserNameVariableOID(String userNameVariableOID) {
        this.userNameVariableOID = userNameVariableOID;
    }

    public boolean isSuppressCorrelatedEvent() {
        return suppressCorrelatedEvent;
    }

    public void setSuppressCorrelatedEvent(boolean suppressCorrelatedEvent) {
        this.suppressCorrelatedEvent = suppressCorrelatedEvent;
    }
}
