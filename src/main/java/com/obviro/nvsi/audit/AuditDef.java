/*
 * Carries one audit definition: the owner and the action it covers (each with a code and a name),
 * an action key, a disabled flag, an emit-event flag and a security level. IAuditService lists
 * these through getAuditDefinitions and takes one back in saveAuditDefinition. An edit is
 * therefore a read, a change through the setters, and a save.
 */
package com.obviro.nvsi.audit;

import java.io.Serializable;

public class AuditDef implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String ownerCode;
    private String ownerName;
    private String actionCode;
    private String actionName;
    private String actionKey;
    /**
     * Both flags default to false, so a newly built definition is not disabled and emits no event
     * until its setters run.
     */
    private boolean disabled;
    private boolean emitEvent;
    /**
     * Defaults to 0, and nothing in this class limits its range.
     */
    private int securityLevel;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public void setOwnerCode(String ownerCode) {
        this.ownerCode = ownerCode;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getActionCode() {
        return actionCode;
    }

    public void setActionCode(String actionCode) {
        this.actionCode = actionCode;
    }

    public String getActionName() {
        return actionName;
    }

    public void setActionName(String actionName) {
        this.actionName = actionName;
    }

    public String getActionKey() {
        return actionKey;
    }

    public void setActionKey(String actionKey) {
        this.actionKey = actionKey;
    }

    public boolean isDisabled() {
        return disabled;
    }

    public void setDisabled(boolean disabled) {
        this.disabled = disabled;
    }

    public boolean isEmitEvent() {
        return emitEvent;
    }

    public void setEmitEvent(boolean emitEvent) {
        this.emitEvent = emitEvent;
    }

    public int getSecurityLevel() {
        return securityLevel;
    }

    public void setSecurityLevel(int securityLevel) {
        this.securityLevel = securityLevel;
    }
}
