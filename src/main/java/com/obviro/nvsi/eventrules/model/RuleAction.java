/*
 * Base bean for automation rule actions. The protected constructor lets subclasses fix the action
 * type and copy that type's action definition id into actionDefIdKey. The public no-arg
 * constructor leaves both null for generic use. The other fields are independent bean properties.
 * actionDataKey is the link a rule uses to refer to this action.
 */
package com.obviro.nvsi.eventrules.model;

import java.io.Serializable;

/** An action of an automation rule; rules refer to their actions by action data key. */
public class RuleAction implements Serializable {
    private static final long serialVersionUID = 1L;

    private RuleActionType actionType;
    private String actionDefIdKey;
    private String oid;
    private String name;
    private String description;
    private String icon;
    private int property;
    private String actionDataKey;

    /**
     * Leaves actionType and actionDefIdKey null; both must be set by setters when this path is
     * used.
     */
    public RuleAction() {
    }

    /**
     * The caller must pass a non-null type, because its id is read at once. For example,
     * TaskAction passes TASK_ACTION, giving actionDefIdKey "RC:ExecuteTask".
     */
    protected RuleAction(RuleActionType actionType) {
        this.actionType = actionType;
        // Copies the id once; later type changes do not update it.
        this.actionDefIdKey = actionType.getActionDefId();
    }

    public RuleActionType getActionType() {
        return actionType;
    }

    /**
     * Changes only the type; actionDefIdKey keeps whatever value it held before.
     */
    public void setActionType(RuleActionType actionType) {
        this.actionType = actionType;
    }

    public String getActionDefIdKey() {
        return actionDefIdKey;
    }

    public void setActionDefIdKey(String actionDefIdKey) {
        this.actionDefIdKey = actionDefIdKey;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProperty() {
        return property;
    }

    public void setProperty(int property) {
        this.property = property;
    }

    public String getActionDataKey() {
        return actionDataKey;
    }

    public void setActionDataKey(String actionDataKey) {
        this.actionDataKey = actionDataKey;
    }
}
