/*
 * An event rule that holds its actions as a list of RuleAction subclasses, such as EmailAction and
 * ConfigChangeAction, plus task names and an alarm-only flag.
 */
package com.obviro.nvsi.eventrules.model;

import java.util.List;

/** A rule that runs actions (tasks, email, northbound, configuration change) on matching events. */
public class AutomationRule extends EventRule {
    private static final long serialVersionUID = 1L;

    /**
     * Tasks here are plain strings, kept apart from the action objects in ruleActions.
     */
    private List<String> commonTasks;
    private List<RuleAction> ruleActions;
    /**
     * Defaults to false until set.
     */
    private boolean alarmOnly;

    public List<String> getCommonTasks() {
        return commonTasks;
    }

    public void setCommonTasks(List<String> commonTasks) {
        this.commonTasks = commonTasks;
    }

    public List<RuleAction> getRuleActions() {
        return ruleActions;
    }

    public void setRuleActions(List<RuleAction> ruleActions) {
        this.ruleActions = ruleActions;
    }

    public boolean isAlarmOnly() {
        return alarmOnly;
    }

    public void setAlarmOnly(boolean alarmOnly) {
        this.alarmOnly = alarmOnly;
    }
}
