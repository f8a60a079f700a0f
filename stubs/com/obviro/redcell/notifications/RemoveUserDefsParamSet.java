// Stand-in for the host platform: the parameters of the rule that removes user-made event
// definitions.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class RemoveUserDefsParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private List<String> oIDs;

    public List<String> getOIDs() {
        return oIDs;
    }

    public void setOIDs(List<String> oIDs) {
        this.oIDs = oIDs;
    }
}
