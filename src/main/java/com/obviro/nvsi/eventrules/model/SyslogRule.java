/*
 * Adds to EventRule an ordered list of syslog escalation criteria. The list starts null and is
 * stored by reference as given.
 */
package com.obviro.nvsi.eventrules.model;

import java.util.List;

/** A protocol translation rule that escalates matching syslog messages. */
public class SyslogRule extends EventRule {
    private static final long serialVersionUID = 1L;

    /**
     * Unlike the inherited explicit member list, this has no initial value, so callers must handle
     * null.
     */
    private List<SyslogEscalationCriteria> syslogActions;

    public List<SyslogEscalationCriteria> getSyslogActions() {
        return syslogActions;
    }

    public void setSyslogActions(List<SyslogEscalationCriteria> syslogActions) {
        this.syslogActions = syslogActions;
    }
}
