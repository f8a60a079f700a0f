// Stand-in for the host platform: the result of running an action on one target.
package com.obviro.redcell.interfaces.common.action.dto;

import java.io.Serializable;

public class ActionExecResult implements Serializable {
    private static final long serialVersionUID = 1L;

    private boolean success;
    private String message;
    private String targetOid;

    public static ActionExecResult success(String message, String targetOid) {
        return create(true, message, targetOid);
    }

    public static ActionExecResult failed(String message, String targetOid) {
        return create(false, message, targetOid);
    }

    private static ActionExecResult create(boolean success, String message, String targetOid) {
        ActionExecResult result = new ActionExecResult();
        result.success = success;
        result.message = message;
        result.targetOid = targetOid;
        return result;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getTargetOid() {
        return targetOid;
    }

    public void setTargetOid(String targetOid) {
        this.targetOid = targetOid;
    }
}
