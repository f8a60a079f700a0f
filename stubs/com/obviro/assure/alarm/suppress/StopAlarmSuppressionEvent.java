// Stand-in for the host platform: the parameters of the rule that stops suppressing the alarms
// of entities, or of all.
package com.obviro.assure.alarm.suppress;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class StopAlarmSuppressionEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private boolean stopAll;
    private List<String> entityOIDs;

    public boolean isStopAll() {
        return stopAll;
    }

    public void setStopAll(boolean stopAll) {
        this.stopAll = stopAll;
    }

    public List<String> getEntityOIDs() {
        return entityOIDs;
    }

    public void setEntityOIDs(List<String> entityOIDs) {
        this.entityOIDs = entityOIDs;
    }
}
