// Stand-in for the host platform: the explicit members of event processing rules.
package com.obviro.redcell.rci.notifications;


import java.util.Map;
public interface INotificationMappingMgr {

    void removeAllMappingMembers(String mappingOid);

    void assignMappingMember(String mappingOid, String memberOid, String memberName, Map<String, Object> criteriaMap,
            Map<String, Object> actionParamsMap);
}
