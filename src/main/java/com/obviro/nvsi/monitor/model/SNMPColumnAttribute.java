/*
 * Extends SNMPAttribute with the details of a table column: the name and OID of a row identifier
 * and of a foreign key, plus a list of index types. Because it is an SNMPAttribute, it can sit in
 * any list of SNMPAttribute, such as SNMPConfig's definitions. Code reading such a list must check
 * the runtime type to reach these extra fields.
 */
package com.obviro.nvsi.monitor.model;

import java.util.List;

/** An SNMP table column a monitor polls, with its row identifier and index columns. */
public class SNMPColumnAttribute extends SNMPAttribute {
    private static final long serialVersionUID = 1L;

    private String rowIdentifierName;

    private String rowIdentifierOID;

    private String foreignKeyName;

    private String foreignKeyOID;

    /**
     * The index types are plain SNMPAttribute entries, and the list is null until set.
     */
    private List<SNMPAttribute> indexTypes;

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

    public List<SNMPAttribute> getIndexTypes() {
        return indexTypes;
    }

    public void setIndexTypes(List<SNMPAttribute> indexTypes) {
        this.indexTypes = indexTypes;
    }

}
