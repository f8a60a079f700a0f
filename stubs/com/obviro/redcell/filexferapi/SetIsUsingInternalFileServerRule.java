// Stand-in for the host platform: the rule that sets whether file transfers use the server's
// internal file server. The mode is kept in memory; it starts off (external file servers).
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.AbstractRule;

public class SetIsUsingInternalFileServerRule extends AbstractRule<SetIsUsingInternalFileServerParamSet> {
    private static final long serialVersionUID = 1L;

    private static volatile boolean usingInternal;

    public SetIsUsingInternalFileServerRule() {
        super(SetIsUsingInternalFileServerParamSet.class);
    }

    @Override
    public void runRule(SetIsUsingInternalFileServerParamSet params) {
        usingInternal = params.getIsUsingInternalFileServer();
        params.setSuccess(true);
    }

    static boolean isUsingInternal() {
        return usingInternal;
    }
}
