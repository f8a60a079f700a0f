// Stand-in for the host platform: the parameters of the rule that closes alarms, by OID or by
// filter.
package com.obviro.assure.alarm;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class CloseAlarmsParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private List<String> alarmOIDs;
    private String filter;

    public void setAlarmOIDs(List<String> alarmOIDs) {
        this.alarmOIDs = alarmOIDs;
    }

    public void setFilter(String filter) {
        this.filter = filter;
    }
}
