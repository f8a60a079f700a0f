// Stand-in for the host platform: the rule "com.obviro.assure.alarm.suppress.
// StartAlarmSuppressionRule"; keeps a suppression state for each entity in the object store.
package com.obviro.assure.alarm.suppress;

import com.obviro.common.binder.Factory;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class StartAlarmSuppressionRule extends AbstractRule<StartAlarmSuppressionEvent> {
    private static final long serialVersionUID = 1L;

    public StartAlarmSuppressionRule() {
        super(StartAlarmSuppressionEvent.class);
    }

    @Override
    public void runRule(StartAlarmSuppressionEvent event) {
        List<AlarmSuppressionState> states = new ArrayList<AlarmSuppressionState>();
        for (String entityOID : event.getEntityOIDs()) {
            AlarmSuppressionState state = new AlarmSuppressionState();
            state.setEntityOID(entityOID);
            state.setDescription(event.getDescription());
            state.setUserID(new OWSecurityAPI().getUserName());
            state.setSuppressionType(event.getSuppressionType());
            states.add(state);
        }
        Factory.getInstance(IOWBOMClient.class).commitObjects(states);
    }
}
