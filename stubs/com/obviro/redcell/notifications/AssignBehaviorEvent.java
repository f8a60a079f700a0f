// Stand-in for the host platform: the parameters of the rule that sets event definitions'
// behavior.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWEvent;

import java.util.Set;

public class AssignBehaviorEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private Set<String> oIDs;
    private int behavior;

    public Set<String> getOIDs() {
        return oIDs;
    }

    public void setOIDs(Set<String> oIDs) {
        this.oIDs = oIDs;
    }

    public int getBehavior() {
        return behavior;
    }

    public void setBehavior(int behavior) {
        this.behavior = behavior;
    }
}
