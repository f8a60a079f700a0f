// Stand-in for the host platform: an explicit member of a rule, with its override values.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWBean;

import java.util.Map;

public class NotificationMappingMember extends OWBean {
    private static final long serialVersionUID = 1L;

    private String notificationMappingOID;
    private String memberOID;
    private Map<String, Object> criteriaMap;
    private Map<String, Object> actionParamsMap;

    public String getNotificationMappingOID() {
        return notificationMappingOID;
    }

    public void setNotificationMappingOID(String notificationMappingOID) {
        this.notificationMappingOID = notificationMappingOID;
    }

    public String getMemberOID() {
        return memberOID;
    }

    public void setMemberOID(String memberOID) {
        this.memberOID = memberOID;
    }

    public Map<String, Object> getCriteriaMap() {
        return criteriaMap;
    }

    public void setCriteriaMap(Map<String, Object> criteriaMap) {
        this.criteriaMap = criteriaMap;
    }

    public Map<String, Object> getActionParamsMap() {
        return actionParamsMap;
    }

    public void setActionParamsMap(Map<String, Object> actionParamsMap) {
        this.actionParamsMap = actionParamsMap;
    }
}
