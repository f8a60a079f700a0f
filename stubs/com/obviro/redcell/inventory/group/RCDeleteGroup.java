// Stand-in for the host platform: the rule "com.obviro.redcell.inventory.group.RCDeleteGroup";
// deletes the groups from the object store and reports how it went.
package com.obviro.redcell.inventory.group;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class RCDeleteGroup extends AbstractRule<RCDeleteCommandParamSet> {
    private static final long serialVersionUID = 1L;

    public RCDeleteGroup() {
        super(RCDeleteCommandParamSet.class);
    }

    @Override
    public void runRule(RCDeleteCommandParamSet params) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<Group> groups = BOMUtil.results(bom, new ArrayList<OWOID>(params.getOids()));
        if (groups.size() < params.getOids().size()) {
            params.setStatus(new RCRuleStatus(false, "Some of the groups no longer exist: " + params.getOids()));
        } else {
            bom.deleteObjects(groups);
            params.setStatus(new RCRuleStatus(true, null));
        }
    }
}
