// Stand-in for the host platform: the parameters of the rule that sets whether the internal file server is in use.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.OWEvent;

public class SetIsUsingInternalFileServerParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean isUsingInternalFileServer;

    public boolean getIsUsingInternalFileServer() {
        return isUsingInternalFileServer;
    }

    public void setIsUsingInternalFileServer(boolean isUsingInternalFileServer) {
        this.isUsingInternalFileServer = isUsingInternalFileServer;
    }

    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    private String errorDescription;

    public String getErrorDescription() {
        return errorDescription;
    }
}
