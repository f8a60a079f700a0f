// Stand-in for the host platform: the alarm service. Alarms are raised by devices, and the
// stand-in has none: every count is empty.
package com.obviro.assure.alarm;

import com.obviro.assure.domain.vo.AlarmCounts;
import com.obviro.assure.interfaces.IAlarmService;
import com.obviro.redcell.container.Container;

import java.util.ArrayList;
import java.util.List;

public class AlarmService implements IAlarmService {

    @Override
    public List<AlarmCounts> alarmCountsForContainer(String containerOid, boolean ignoreSuppressed, boolean locationItemOnly) {
        return new ArrayList<AlarmCounts>();
    }

    @Override
    public List<AlarmCounts> alarmCountsForEquipment(List<String> equipmentOids, boolean ignoreSuppressed, boolean locationItemOnly) {
        return new ArrayList<AlarmCounts>();
    }

    @Override
    public List<AlarmCounts> alarmCounts(boolean ignoreSuppressed, boolean locationItemOnly) {
        return new ArrayList<AlarmCounts>();
    }

    @Override
    public void recalculateContainerAlarmStates(ArrayList<Container> containers, boolean propagate) {
    }
}
