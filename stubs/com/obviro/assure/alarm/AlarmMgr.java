// Stand-in for the host platform: the manager of alarm correlations. The stand-in has no alarm,
// so no alarm OID is found.
package com.obviro.assure.alarm;

import com.obviro.assure.emi.alarm.IAlarmMgr;

import java.util.List;

public class AlarmMgr implements IAlarmMgr {

    @Override
    public void addChildren(String parentAlarmOid, List<String> childAlarmOids, int correlatedType) {
        throw new IllegalArgumentException("Alarm not found: " + parentAlarmOid);
    }

    @Override
    public void removeChildren(List<String> childAlarmOids) {
        throw new IllegalArgumentException("Alarms not found: " + childAlarmOids);
    }
}
