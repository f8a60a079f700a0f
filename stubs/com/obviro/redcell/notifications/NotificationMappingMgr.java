// Stand-in for the host platform: keeps the explicit members of rules in the object store.
package com.obviro.redcell.notifications;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.redcell.rci.notifications.INotificationMappingMgr;

import java.util.List;
import java.util.Map;

public class NotificationMappingMgr implements INotificationMappingMgr {

    @Override
    public void removeAllMappingMembers(String mappingOid) {
        IOWBOMClient bom = Factory.getInstance(IOWBOMClient.class);
        List<NotificationMappingMember> members = BOMUtil.query(NotificationMappingMember.class)
                .where("NotificationMappingOID").eq(mappingOid).results(bom);
        bom.deleteObjects(members);
    }

    @Override
    public void assignMappingMember(String mappingOid, String memberOid, String memberName,
            Map<String, Object> criteriaMap, Map<String, Object> actionParamsMap) {
        NotificationMappingMember member = new NotificationMappingMember();
        member.setNotificationMappingOID(mappingOid);
        member.setMemberOID(memberOid);
        member.setCriteriaMap(criteriaMap);
        member.setActionParamsMap(actionParamsMap);
        Factory.getInstance(IOWBOMClient.class).commitObject(member);
    }
}
