/*
 * Describes one MIB node for transfer: its name and oid, access, syntax and type texts, and
 * description and comment. It also holds an index position, a trap id, optional lists of variables
 * and value constraints, and a size constraint. Every field is set and read through a plain getter
 * and setter with no checks, so the bean holds exactly what its filler put in.
 */
package com.obviro.nvsi.mib.model;

import java.util.List;
import java.io.Serializable;

public class MibNodeData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    /**
     * Held as a string and never parsed or checked here.
     */
    private String oid;
    /**
     * Access, syntax, status, type and the other texts are free strings; no setter limits them to
     * a fixed set of values.
     */
    private String access;
    private String comment;
    private String defaults;
    private String description;
    private String enterpriseId;
    /**
     * Starts at 0, so an unset position cannot be told apart from a set 0.
     */
    private int indexPosition;
    private String metaSyntax;
    private String syntax;
    private String viewType;
    private String status;
    /**
     * Also 0 until set, with the same ambiguity as indexPosition.
     */
    private int trapId;
    private String type;
    /**
     * Both lists and sizeConstraint are null on a new bean, so callers check for null before
     * iterating. The getters return the stored objects, not copies.
     */
    private List<MibVariableData> variables;
    private List<MibValidValueData> valuesConstraints;
    private MibSizeConstraintData sizeConstraint;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getAccess() {
        return access;
    }

    public void setAccess(String access) {
        this.access = access;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getDefaults() {
        return defaults;
    }

    public void setDefaults(String defaults) {
        this.defaults = defaults;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getEnterpriseId() {
        return enterpriseId;
    }

    public void setEnterpriseId(String enterpriseId) {
        this.enterpriseId = enterpriseId;
    }

    public int getIndexPosition() {
        return indexPosition;
    }

    public void setIndexPosition(int indexPosition) {
        this.indexPosition = indexPosition;
    }

    public String getMetaSyntax() {
        return metaSyntax;
    }

    public void setMetaSyntax(String metaSyntax) {
        this.metaSyntax = metaSyntax;
    }

    public String getSyntax() {
        return syntax;
    }

    public void setSyntax(String syntax) {
        this.syntax = syntax;
    }

    public String getViewType() {
        return viewType;
    }

    public void setViewType(String viewType) {
        this.viewType = viewType;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public int getTrapId() {
        return trapId;
    }

    public void setTrapId(int trapId) {
        this.trapId = trapId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public List<MibVariableData> getVariables() {
        return variables;
    }

    public void setVariables(List<MibVariableData> variables) {
        // Keeps the given list itself, so later changes to it by the caller show through this
        // node.
        this.variables = variables;
    }

    public List<MibValidValueData> getValuesConstraints() {
        return valuesConstraints;
    }

    public void setValuesConstraints(List<MibValidValueData> valuesConstraints) {
        this.valuesConstraints = valuesConstraints;
    }

    public MibSizeConstraintData getSizeConstraint() {
        return sizeConstraint;
    }

    public void setSizeConstraint(MibSizeConstraintData sizeConstraint) {
        this.sizeConstraint = sizeConstraint;
    }
}
