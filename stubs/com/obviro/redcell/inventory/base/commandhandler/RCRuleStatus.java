// Stand-in for the host platform: how a rule went: success, or the message of its failure.
package com.obviro.redcell.inventory.base.commandhandler;

public class RCRuleStatus implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    public RCRuleStatus(boolean success, String message) {
        this.success = success;
        this.message = message;
    }

    private boolean success;

    public boolean isSuccess() {
        return success;
    }

    private String message;

    public String getMessage() {
        return message;
    }
}
