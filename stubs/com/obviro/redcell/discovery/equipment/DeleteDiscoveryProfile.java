// Stand-in for the host platform: the rule that deletes discovery profiles from the object store,
// with their associations.
package com.obviro.redcell.discovery.equipment;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class DeleteDiscoveryProfile extends AbstractRule<RCDeleteCommandParamSet> {
    private static final long serialVersionUID = 1L;

    public DeleteDiscoveryProfile() {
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
        Factory.getInstance(IAssociationHelper57.class).deleteSAssociations(oids, bom);
        params.setStatus(new RCRuleStatus(true, null));
    }
}
