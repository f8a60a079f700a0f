// Stand-in for the host platform: the parameters of the rule that tells whether the internal file server is in use.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.OWEvent;

public class GetIsUsingInternalFileServerParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean isUsingInternalFileServer;

    public boolean getIsUsingInternalFileServer() {
        return isUsingInternalFileServer;
    }

    public void setIsUsingInternalFileServer(boolean isUsingInternalFileServer) {
        this.isUsingInternalFileServer = isUsingInternalFileServer;
    }
}
