// Stand-in for the host platform: the rule that finds the default discovery profile. The stand-in
// has no product branding to name one: it answers the stored profile flagged Default, or none.
package com.obviro.redcell.discovery.equipment;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.discovery.equipment.RCDiscoveryProfileNPC;
import com.obviro.runtime.AbstractRule;

public class DetectDefaultDiscoveryProfileRule extends AbstractRule<DetectDefaultDiscoveryProfileParams> {
    private static final long serialVersionUID = 1L;

    public DetectDefaultDiscoveryProfileRule() {
        super(DetectDefaultDiscoveryProfileParams.class);
    }

    @Override
    public void runRule(DetectDefaultDiscoveryProfileParams params) {
        RCDiscoveryProfile profile = BOMUtil.query(RCDiscoveryProfile.class).where("Default").eq(Boolean.TRUE)
                .result(Factory.getInstance(IOWBOMClient.class));
        if (profile != null) {
            RCDiscoveryProfileNPC found = new RCDiscoveryProfileNPC();
            found.setName(profile.getName());
            found.setProfileOID(profile.getHandle().getOID());
            params.setDefaultProfile(found);
        }
    }
}
