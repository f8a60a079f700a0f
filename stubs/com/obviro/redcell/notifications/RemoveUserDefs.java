// Stand-in for the host platform: the rule that removes what users made of event definitions: a
// definition of a trap of a loaded MIB is put back to the form the MIB gave it, any other (an
// extension, or one whose MIB is gone) is deleted.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.runtime.AbstractRule;

public class RemoveUserDefs extends AbstractRule<RemoveUserDefsParamSet> {
    private static final long serialVersionUID = 1L;

    public RemoveUserDefs() {
        super(RemoveUserDefsParamSet.class);
    }

    @Override
    public void runRule(RemoveUserDefsParamSet params) {
        for (String oid : params.getOIDs()) {
            if (!MibCache.getInstance().restoreDefinition(oid)) {
                Factory.getInstance(IDSObjectMgr57.class).deleteInvObject("EventDefinition", oid);
            }
        }
    }
}
