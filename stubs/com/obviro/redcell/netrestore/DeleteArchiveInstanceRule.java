// Stand-in for the host platform: the rule that deletes OS image archives from the object store.
package com.obviro.redcell.netrestore;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.runtime.AbstractRule;

public class DeleteArchiveInstanceRule extends AbstractRule<RCDeleteCommandParamSet> {
    private static final long serialVersionUID = 1L;

    public DeleteArchiveInstanceRule() {
        super(RCDeleteCommandParamSet.class);
    }

    @Override
    public void runRule(RCDeleteCommandParamSet params) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        bom.deleteObjects(BOMUtil.results(bom, params.getOids()));
        params.setStatus(new RCRuleStatus(true, null));
    }
}
