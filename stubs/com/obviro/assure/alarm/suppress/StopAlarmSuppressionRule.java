// Stand-in for the host platform: the rule "com.obviro.assure.alarm.suppress.
// StopAlarmSuppressionRule"; removes the suppression states of the entities, or all of them.
package com.obviro.assure.alarm.suppress;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.runtime.AbstractRule;

import java.util.ArrayList;
import java.util.List;

public class StopAlarmSuppressionRule extends AbstractRule<StopAlarmSuppressionEvent> {
    private static final long serialVersionUID = 1L;

    public StopAlarmSuppressionRule() {
        super(StopAlarmSuppressionEvent.class);
    }

    @Override
    public void runRule(StopAlarmSuppressionEvent event) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<AlarmSuppressionState> states = BOMUtil.query(AlarmSuppressionState.class).results(bom);
        List<AlarmSuppressionState> stopped = new ArrayList<AlarmSuppressionState>();
        for (AlarmSuppressionState state : states) {
            if (event.isStopAll() || event.getEntityOIDs().contains(state.getEntityOID())) {
                stopped.add(state);
            }
        }
        bom.deleteObjects(stopped);
    }
}
