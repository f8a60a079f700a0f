// Stand-in for the host platform: the parameters of the rule that acknowledges alarms.
package com.obviro.assure.alarm;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class AcknowledgeAlarmsParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private List<String> alarmOIDs;
    private boolean acknowledge;

    public void setAlarmOIDs(List<String> alarmOIDs) {
        this.alarmOIDs = alarmOIDs;
    }

    public void setAcknowledge(boolean acknowledge) {
        this.acknowledge = acknowledge;
    }
}
