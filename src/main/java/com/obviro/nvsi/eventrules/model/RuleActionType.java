/*
 * Lists the automation action kinds with the host action definition id of each. RuleAction copies
 * that id into actionDefIdKey when built from a type.
 */
package com.obviro.nvsi.eventrules.model;

/** The kinds of automation rule actions, with the host's action definition id of each. */
public enum RuleActionType {
    TASK_ACTION("RC:ExecuteTask"), EMAIL_ACTION("RC:SendEmail"), FORWARD_NORTHBOUND_ACTION("EM:ForwardNorthbound"),
    /**
     * LEGACY_ACTION is the only constant with no id text, unlike the prefixed ids above.
     */
    CONFIG_CHANGE_ACTION("RC:ConfigChange"), LEGACY_ACTION("");

    private final String actionDefId;

    RuleActionType(String actionDefId) {
        this.actionDefId = actionDefId;
    }

    public String getActionDefId() {
        return actionDefId;
    }
}
