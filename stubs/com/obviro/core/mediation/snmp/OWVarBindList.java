// Stand-in for the host platform: the answer to an SNMP request, its bindings or its error.
package com.obviro.core.mediation.snmp;

import java.util.ArrayList;
import java.util.List;

public class OWVarBindList {

    private final List<OWVarBind> varBinds = new ArrayList<OWVarBind>();
    private boolean valid;
    private int errorIndex;
    private int errorStatus;
    private String errorMsg;

    /** An answer that carries no binding, only the error. */
    public static OWVarBindList failed(String errorMsg) {
        OWVarBindList list = new OWVarBindList();
        list.errorMsg = errorMsg;
        return list;
    }

    public int getVariableCount() {
        return varBinds.size();
    }

    public boolean isValid() {
        return valid;
    }

    public OWVarBind getVarBindAt(int i) {
        return varBinds.get(i);
    }

    public int getErrorIndex() {
        return errorIndex;
    }

    public String getErrorMsg() {
        return errorMsg;
    }

    public int getErrorStatus() {
        return errorStatus;
    }
}
