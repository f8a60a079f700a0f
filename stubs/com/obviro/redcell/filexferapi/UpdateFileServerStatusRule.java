// Stand-in for the host platform: the rule that enables or disables the file servers its event
// names by OID, with the icon that goes with the state; an unknown OID fails the rule.
package com.obviro.redcell.filexferapi;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.runtime.AbstractRule;

public class UpdateFileServerStatusRule extends AbstractRule<UpdateFileServerStatusEvent> {
    private static final long serialVersionUID = 1L;

    public UpdateFileServerStatusRule() {
        super(UpdateFileServerStatusEvent.class);
    }

    @Override
    public void runRule(UpdateFileServerStatusEvent event) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        for (OWOID oid : event.getOWOIDList()) {
            FileServer server = BOMUtil.result(bom, oid);
            server.setEnabled(event.getEnable() ? "Enabled" : "Disabled");
            server.setIcon(event.getEnable() ? "com.obviro.redcell.filexferapi.Green" : "com.obviro.redcell.filexferapi.Red");
            bom.commitObject(server);
        }
    }
}
