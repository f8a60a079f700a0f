// Stand-in for the host platform: the rule that sets the behavior of the event definitions its event
// names. The definitions keep it by name, as they are saved; an unknown definition fails the rule.
package com.obviro.redcell.notifications;

import com.obviro.runtime.AbstractRule;

public class AssignBehaviorRule extends AbstractRule<AssignBehaviorEvent> {
    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = { "Alarm", "Suppress", "Reject" };

    public AssignBehaviorRule() {
        super(AssignBehaviorEvent.class);
    }

    @Override
    public void runRule(AssignBehaviorEvent event) {
        AssignSeverityRule.assign(event.getOIDs(), "EventDefinition_Behavior", NAMES[event.getBehavior()]);
    }
}
