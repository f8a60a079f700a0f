// Stand-in for the host platform: an SNMP table column a monitor polls.
package com.obviro.broadscope.monitor.snmp;

import java.util.List;

public class SNMPColumnType extends SNMPDataType {
    private static final long serialVersionUID = 1L;

    private String rowIdentifierName;

    private String rowIdentifierOID;

    private String foreignKeyName;

    private String foreignKeyOID;

    private List<SNMPDataType> indexTypes;

    public String getRowIdentifierName() {
        return rowIdentifierName;
    }

    public void setRowIdentifierName(String rowIdentifierName) {
        this.rowIdentifierName = rowIdentifierName;
    }

    public String getRowIdentifierOID() {
        return rowIdentifierOID;
    }

    public void setRowIdentifierOID(String rowIdentifierOID) {
        this.rowIdentifierOID = rowIdentifierOID;
    }

    public String getForeignKeyName() {
        return foreignKeyName;
    }

    public void setForeignKeyName(String foreignKeyName) {
        this.foreignKeyName = foreignKeyName;
    }

    public String getForeignKeyOID() {
        return foreignKeyOID;
    }

    public void setForeignKeyOID(String foreignKeyOID) {
        this.foreignKeyOID = foreignKeyOID;
    }

    public List<SNMPDataType> getIndexTypes() {
        return indexTypes;
    }

    public void setIndexTypes(List<SNMPDataType> indexTypes) {
        this.indexTypes = indexTypes;
    }

}
