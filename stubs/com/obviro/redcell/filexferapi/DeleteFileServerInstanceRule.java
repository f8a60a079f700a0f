// Stand-in for the host platform: the rule that deletes file servers from the object store.
package com.obviro.redcell.filexferapi;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class DeleteFileServerInstanceRule extends AbstractRule<RCDeleteCommandParamSet> {
    private static final long serialVersionUID = 1L;

    public DeleteFileServerInstanceRule() {
        super(RCDeleteCommandParamSet.class);
    }

    @Override
    public void runRule(RCDeleteCommandParamSet params) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<String> oids = new ArrayList<String>();
        for (OWOID oid : params.getOids()) {
            oids.add(oid.getOID());
        }
        BOMUtil.delete(bom, oids);
        params.setStatus(new RCRuleStatus(true, null));
    }
}
