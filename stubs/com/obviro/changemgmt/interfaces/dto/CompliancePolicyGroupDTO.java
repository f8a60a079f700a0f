// Stand-in for the host platform: a group of compliance policies as its clients see it.
package com.obviro.changemgmt.interfaces.dto;

import java.io.Serializable;
import java.util.List;

public class CompliancePolicyGroupDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String name;
    private boolean enabled;
    private String description;
    private List<String> targetOids;
    private List<String> proscanOids;
    private String owner;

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

    public List<String> getProscanOids() {
        return proscanOids;
    }

    public void setProscanOids(List<String> proscanOids) {
        this.proscanOids = proscanOids;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
