// Stand-in for the host platform: the SNMP client of a device session. It contacts no device:
// every request answers as one that timed out.
package com.obviro.core.mediation.snmp;

import java.util.ArrayList;
import java.util.List;

public class OWSnmpAPI {

    private OWSnmpAuthentication auth;
    private final List<String> variables = new ArrayList<String>();

    public OWSnmpAPI(boolean trace) {
    }

    public void setAuth(OWSnmpAuthentication auth) {
        this.auth = auth;
    }

    public OWSnmpAuthentication getAuth() {
        return auth;
    }

    public String getDeviceIP() {
        return auth == null ? null : auth.getDeviceIP();
    }

    public void clearVarBindList() {
        variables.clear();
    }

    public void addVariable(String oid) {
        variables.add(oid);
    }

    public OWVarBindList get() {
        return OWVarBindList.failed("Request failed or timed out");
    }

    public OWVarBindList getNext(boolean allVariables) {
        return OWVarBindList.failed("Request failed or timed out");
    }
}
