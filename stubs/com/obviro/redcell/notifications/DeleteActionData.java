// Stand-in for the host platform: the rule of this name; it deletes the rule actions named by the
// event from the object store and reports success.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.runtime.AbstractRule;

public class DeleteActionData extends AbstractRule<RCDeleteCommandParamSet> {
    private static final long serialVersionUID = 1L;

    public DeleteActionData() {
        super(RCDeleteCommandParamSet.class);
    }

    @Override
    public void runRule(RCDeleteCommandParamSet event) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        bom.deleteObjects(BOMUtil.<ActionData>results(bom, event.getOids()));
        event.setStatus(new RCRuleStatus(true, null));
    }
}
