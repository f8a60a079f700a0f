// Stand-in for the host platform: a node of a MIB (object, textual convention or trap).
package com.obviro.redcell.rci.snmp;

import java.util.ArrayList;
import java.util.List;

public class MibNode {

    private final String name;
    private final String oid;
    private final String type;
    private final List<MibNode> children = new ArrayList<MibNode>();
    private String access;
    private String comment;
    private String defaultValue;
    private String description;
    private String enterpriseId;
    private int indexPosition;
    private String metaSyntax;
    private String syntax;
    private String viewType;
    private String status;
    private int trapId;
    private final List<MibVariable> variables = new ArrayList<MibVariable>();
    private final List<MibValidValue> valuesConstraint = new ArrayList<MibValidValue>();
    private MibSizeConstraint sizeConstraint;

    public MibNode(String name, String oid, String type) {
        this.name = name;
        this.oid = oid;
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public List<MibNode> getChildren() {
        return children;
    }

    public String getOID() {
        return oid;
    }

    public String getAccess() {
        return access;
    }

    public String getComment() {
        return comment;
    }

    public String getDefault() {
        return defaultValue;
    }

    public String getDescription() {
        return description;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public String getMetaSyntax() {
        return metaSyntax;
    }

    public String getSyntax() {
        return syntax;
    }

    public String getViewType() {
        return viewType;
    }

    public String getStatus() {
        return status;
    }

    public int getTrapId() {
        return trapId;
    }

    public String getType() {
        return type;
    }

    public List<MibVariable> getVariables() {
        return variables;
    }

    public List<MibValidValue> getValuesConstraint() {
        return valuesConstraint;
    }

    public MibSizeConstraint getSizeConstraint() {
        return sizeConstraint;
    }
}
