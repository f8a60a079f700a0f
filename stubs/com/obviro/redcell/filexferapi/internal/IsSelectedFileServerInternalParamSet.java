// Stand-in for the host platform: the parameters of the rule that tells whether a file server is the internal one.
package com.obviro.redcell.filexferapi.internal;

import com.obviro.runtime.OWEvent;
import com.obviro.common.utility.OWOID;
public class IsSelectedFileServerInternalParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private OWOID fileServerOWOID;

    public OWOID getFileServerOWOID() {
        return fileServerOWOID;
    }

    public void setFileServerOWOID(OWOID fileServerOWOID) {
        this.fileServerOWOID = fileServerOWOID;
    }

    private boolean isInternal;

    public boolean getIsInternal() {
        return isInternal;
    }

    public void setIsInternal(boolean isInternal) {
        this.isInternal = isInternal;
    }
}
