// Stand-in for the host platform: the parameters of the rule that sets event definitions'
// severity.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWEvent;

import java.util.Set;

public class AssignSeverityEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private Set<String> oIDs;
    private int severity;

    public Set<String> getOIDs() {
        return oIDs;
    }

    public void setOIDs(Set<String> oIDs) {
        this.oIDs = oIDs;
    }

    public int getSeverity() {
        return severity;
    }

    public void setSeverity(int severity) {
        this.severity = severity;
    }
}
