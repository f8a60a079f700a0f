// Stand-in for the host platform: the rule that tells whether file transfers use the server's
// internal file server, as SetIsUsingInternalFileServerRule last set it.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.AbstractRule;

public class GetIsUsingInternalFileServerRule extends AbstractRule<GetIsUsingInternalFileServerParamSet> {
    private static final long serialVersionUID = 1L;

    public GetIsUsingInternalFileServerRule() {
        super(GetIsUsingInternalFileServerParamSet.class);
    }

    @Override
    public void runRule(GetIsUsingInternalFileServerParamSet params) {
        params.setIsUsingInternalFileServer(SetIsUsingInternalFileServerRule.isUsingInternal());
    }
}
