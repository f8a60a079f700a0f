/*
 * Describes one explicit member of an EventRule. memberOID is its identity:
 * EventRule.addOrUpdateExplicitMember matches on it to choose between replacing and appending. The
 * two override lists hold the member's own criteria and action parameter values. Both lists stay
 * null until set.
 */
package com.obviro.nvsi.eventrules.model;

import java.io.Serializable;
import java.util.List;

/** An explicit member of a rule, with its own filter and action parameter values. */
public class EventRuleMember implements Serializable {
    private static final long serialVersionUID = 1L;

    private String memberOID;
    private List<DataOverride> criteriaOverrides;
    private List<DataOverride> actionParamOverrides;

    public String getMemberOID() {
        return memberOID;
    }

    public void setMemberOID(String memberOID) {
        this.memberOID = memberOID;
    }

    public List<DataOverride> getCriteriaOverrides() {
        return criteriaOverrides;
    }

    public void setCriteriaOverrides(List<DataOverride> criteriaOverrides) {
        this.criteriaOverrides = criteriaOverrides;
    }

    public List<DataOverride> getActionParamOverrides() {
        return actionParamOverrides;
    }

    public void setActionParamOverrides(List<DataOverride> actionParamOverrides) {
        this.actionParamOverrides = actionParamOverrides;
    }
}
