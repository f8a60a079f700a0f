// Stand-in for the host platform: the rule that sets the severity of the event definitions its event
// names. The definitions keep it by name, as they are saved; an unknown definition fails the rule.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.AbstractRule;

import java.util.Set;

public class AssignSeverityRule extends AbstractRule<AssignSeverityEvent> {
    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = { "Cleared", "Indeterminate", "Informational", "Warning", "Minor", "Major", "Critical" };

    public AssignSeverityRule() {
        super(AssignSeverityEvent.class);
    }

    @Override
    public void runRule(AssignSeverityEvent event) {
        assign(event.getOIDs(), "EventDefinition_Severity", NAMES[event.getSeverity()]);
    }

    /** Stores the value of the attribute on each named event definition. */
    static void assign(Set<String> oids, String attribute, String value) {
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        for (String oid : oids) {
            IInvObject54 definition = objects.getInvObject("EventDefinition", oid);
            if (definition == null) {
                throw new InvException("No EventDefinition with OID " + oid);
            }
            definition.storeProperty(attribute, value);
            objects.saveInvObject(definition);
        }
    }
}
