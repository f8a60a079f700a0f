// Stand-in for the host platform: the rule that deletes the adaptive CLI run results
// (AC_RunHistory objects of the inventory) its event names; an unknown OID fails the rule.
package com.obviro.redcell.activeconfig.inventory;

import com.obviro.common.binder.Factory;
import com.obviro.redcell.inventory.base.DeleteHistoryEvent;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.runtime.AbstractRule;

public class DeleteRunHistory extends AbstractRule<DeleteHistoryEvent> {
    private static final long serialVersionUID = 1L;

    public DeleteRunHistory() {
        super(DeleteHistoryEvent.class);
    }

    @Override
    public void runRule(DeleteHistoryEvent event) {
        Factory.getInstance(IDSObjectMgr57.class).deleteInvObjects("AC_RunHistory", event.getCommitList());
    }
}
