// Stand-in for the host platform: the parameters of the rule that resynchronises entities'
// alarm states.
package com.obviro.assure.alarm;

import com.obviro.runtime.OWEvent;

import java.util.List;

public class ResyncAlarmStatesParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private List<String> entityOIDs;

    public void setEntityOIDs(List<String> entityOIDs) {
        this.entityOIDs = entityOIDs;
    }
}
