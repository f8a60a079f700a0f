// Stand-in for the host platform: an authentication profile as callers see it (secrets masked).
package com.obviro.redcell.interfaces.equipment.auth.dto;

import com.obviro.redcell.interfaces.equipment.auth.AuthenticationType;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;

import java.io.Serializable;
import java.util.List;

public class AuthenticationDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private AuthenticationType authType;

    public AuthenticationType getAuthType() {
        return authType;
    }

    private String oid;

    public String getOid() {
        return oid;
    }

    private String id;

    public String getId() {
        return id;
    }

    private boolean designatorForEMS;

    public boolean isDesignatorForEMS() {
        return designatorForEMS;
    }

    private List<String> roles;

    public List<String> getRoles() {
        return roles;
    }

    private long domainId;

    public long getDomainId() {
        return domainId;
    }

    private List<String> targets;

    public List<String> getTargets() {
        return targets;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setDesignatorForEMS(boolean designatorForEMS) {
        this.designatorForEMS = designatorForEMS;
    }

    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public void setTargets(List<String> targets) {
        this.targets = targets;
    }

    public void setAuthType(AuthenticationType authType) {
        this.authType = authType;
    }

    private CommunicationType commType;

    public CommunicationType getCommType() {
        return commType;
    }

    public void setCommType(CommunicationType commType) {
        this.commType = commType;
    }
}
