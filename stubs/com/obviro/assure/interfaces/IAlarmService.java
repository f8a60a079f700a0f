// Stand-in for the host platform: the alarm service (counts, container alarm states).
package com.obviro.assure.interfaces;


import com.obviro.assure.domain.vo.AlarmCounts;
import com.obviro.redcell.container.Container;
import java.util.ArrayList;
import java.util.List;
public interface IAlarmService {

    List<AlarmCounts> alarmCountsForContainer(String containerOid, boolean ignoreSuppressed, boolean locationItemOnly);

    List<AlarmCounts> alarmCountsForEquipment(List<String> eq, boolean ignoreSuppressed, boolean locationItemOnly);

    List<AlarmCounts> alarmCounts(boolean ignoreSuppressed, boolean locationItemOnly);

    void recalculateContainerAlarmStates(ArrayList<Container> containers, boolean propagate);
}
