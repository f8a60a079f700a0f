// Stand-in for the host platform: the rule that sets the severity of the event definitions its event
// names. The definitions keep it by name, as they are saved; an unknown definition fails the rule.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.runtime.AbstractRule;

public class AssignSeverityRule extends AbstractRule<AssignSeverityEvent> {
    private static final long serialVersionUID = 1L;

    private static final String[] NAMES = { "Cleared", "Indeterminate", "Informational", "Warning", "Minor", "Major", "Critical" };

    public AssignSeverityRule() {
        super(AssignSeverityEvent.class);
    }

    @Override
    public void runRule(AssignSeverityEvent event) {
        IDSObjectMgr57 objects = Factory.getInstance(IDSObjectMgr57.class);
        for (String oid : event.getOIDs()) {
            IInvObject54 definition = objects.getInvObject("EventDefinition", oid);
            if (definition == null) {
                throw new InvException("No EventDefinition with OID " + oid);
            }
            definition.storeProperty("EventDefinition_Severity", NAMES[event.getSeverity()]);
            objects.saveInvObject(definition);
        }
    }
}
