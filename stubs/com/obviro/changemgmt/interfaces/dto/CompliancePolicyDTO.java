// Stand-in for the host platform: a compliance policy as its clients see it.
package com.obviro.changemgmt.interfaces.dto;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

public class CompliancePolicyDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private boolean enabled;
    private String description;
    private List<String> targetOids;
    private List<String> inheritedTargetOids;
    private PolicyCheckType type;
    private String criteria;
    private String owner;
    private String aCLIOID;
    private Date configDate;
    private String labelOid;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public List<String> getTargetOids() {
        return targetOids;
    }

    public void setTargetOids(List<String> targetOids) {
        this.targetOids = targetOids;
    }

    public List<String> getInheritedTargetOids() {
        return inheritedTargetOids;
    }

    public void setInheritedTargetOids(List<String> inheritedTargetOids) {
        this.inheritedTargetOids = inheritedTargetOids;
    }

    public PolicyCheckType getType() {
        return type;
    }

    public void setType(PolicyCheckType type) {
        this.type = type;
    }

    public String getCriteria() {
        return criteria;
    }

    public void setCriteria(String criteria) {
        this.criteria = criteria;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getACLIOID() {
        return aCLIOID;
    }

    public void setACLIOID(String aCLIOID) {
        this.aCLIOID = aCLIOID;
    }

    public Date getConfigDate() {
        return configDate;
    }

    public void setConfigDate(Date configDate) {
        this.configDate = configDate;
    }

    public String getLabelOid() {
        return labelOid;
    }

    public void setLabelOid(String labelOid) {
        this.labelOid = labelOid;
    }
}
