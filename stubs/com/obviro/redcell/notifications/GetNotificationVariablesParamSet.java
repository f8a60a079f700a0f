// Stand-in for the host platform: the parameters of the rule that lists a notification's
// variables by kind (OID to name); the rule fills them.
package com.obviro.redcell.notifications;

import com.obviro.runtime.OWEvent;

import java.util.HashMap;
import java.util.Map;

public class GetNotificationVariablesParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String notificationOID;
    private Map<String, String> variablesInTrapPayload = new HashMap<String, String>();
    private Map<String, String> variablesCriticalMined = new HashMap<String, String>();
    private Map<String, String> variablesLatentMined = new HashMap<String, String>();

    public String getNotificationOID() {
        return notificationOID;
    }

    public void setNotificationOID(String notificationOID) {
        this.notificationOID = notificationOID;
    }

    public Map<String, String> getVariablesInTrapPayload() {
        return variablesInTrapPayload;
    }

    public Map<String, String> getVariablesCriticalMined() {
        return variablesCriticalMined;
    }

    public Map<String, String> getVariablesLatentMined() {
        return variablesLatentMined;
    }
}
