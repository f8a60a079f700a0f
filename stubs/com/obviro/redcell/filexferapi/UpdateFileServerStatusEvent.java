// Stand-in for the host platform: the event of the rule that enables or disables file servers.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.OWEvent;
import com.obviro.common.utility.OWOID;
import java.util.List;
public class UpdateFileServerStatusEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean enable;

    public boolean getEnable() {
        return enable;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    private List<OWOID> oWOIDList;

    public List<OWOID> getOWOIDList() {
        return oWOIDList;
    }

    public void setOWOIDList(List<OWOID> oWOIDList) {
        this.oWOIDList = oWOIDList;
    }
}
