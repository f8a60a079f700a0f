// Stand-in for the host platform: the rule that tells whether the file server its event names is
// the server's internal one; an unknown OID fails the rule.
package com.obviro.redcell.filexferapi.internal;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.filexferapi.FileServer;
import com.obviro.runtime.AbstractRule;

public class IsSelectedFileServerInternal extends AbstractRule<IsSelectedFileServerInternalParamSet> {
    private static final long serialVersionUID = 1L;

    public IsSelectedFileServerInternal() {
        super(IsSelectedFileServerInternalParamSet.class);
    }

    @Override
    public void runRule(IsSelectedFileServerInternalParamSet params) {
        FileServer server = BOMUtil.result(Factory.getInstance(IOWBOMClient.class), params.getFileServerOWOID());
        params.setIsInternal(server.getIsInternalFileServer());
    }
}
