/*
 * A RuleAction whose constructor fixes its type to CONFIG_CHANGE_ACTION; it adds no fields of its
 * own.
 */
package com.obviro.nvsi.eventrules.model;

/** Records a configuration change; it has no parameters. */
public class ConfigChangeAction extends RuleAction {
    private static final long serialVersionUID = 1L;

    public ConfigChangeAction() {
        super(RuleActionType.CONFIG_CHANGE_ACTION);
    }
}
