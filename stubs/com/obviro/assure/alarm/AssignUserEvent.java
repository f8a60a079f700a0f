// Stand-in for the host platform: the parameters of the rule that assigns alarms to a user.
package com.obviro.assure.alarm;

import com.obviro.runtime.OWEvent;

import java.util.Set;

public class AssignUserEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private Set<String> oIDs;
    private String userID;

    public void setOIDs(Set<String> oIDs) {
        this.oIDs = oIDs;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }
}
