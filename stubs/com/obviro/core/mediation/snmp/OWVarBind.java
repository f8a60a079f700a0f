// Stand-in for the host platform: one SNMP variable binding (OID, name, value).
package com.obviro.core.mediation.snmp;

public class OWVarBind {

    private final String oid;
    private final String name;
    private final Object data;

    public OWVarBind(String oid, String name, Object data) {
        this.oid = oid;
        this.name = name;
        this.data = data;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public Object getData() {
        return data;
    }

    public String getDataAsString() {
        return data == null ? null : data.toString();
    }
}
