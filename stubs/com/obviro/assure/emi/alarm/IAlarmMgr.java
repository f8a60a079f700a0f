// Stand-in for the host platform: the manager of alarm correlations.
package com.obviro.assure.emi.alarm;


import java.util.List;
public interface IAlarmMgr {

    void removeChildren(List<String> childAlarmOids);

    void addChildren(String parentAlarmOid, List<String> childAlarmOids, int correlatedType);

}
