// Stand-in for the host platform: the parameters of the rule that starts suppressing the alarms
// of entities.
package com.obviro.assure.alarm.suppress;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class StartAlarmSuppressionEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private List<String> entityOIDs;
    private String description;
    private int suppressionType;

    public List<String> getEntityOIDs() {
        return entityOIDs;
    }

    public void setEntityOIDs(List<String> entityOIDs) {
        this.entityOIDs = entityOIDs;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public int getSuppressionType() {
        return suppressionType;
    }

    public void setSuppressionType(int suppressionType) {
        this.suppressionType = suppressionType;
    }
}
