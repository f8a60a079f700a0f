// Stand-in for the host platform: the definition of an audited action.
package com.obviro.redcell.interfaces.audit.dto;

import java.io.Serializable;

public class AuditActionDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String owner;
    private String action;
    private String msgCat;
    private long msgNumber;
    private boolean disabled;
    private boolean emitEvent;
    private int securityLevel;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getOwner() {
        return owner;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public String getMsgCat() {
        return msgCat;
    }

    public void setMsgCat(String msgCat) {
        this.msgCat = msgCat;
    }

    public long getMsgNumber() {
        return msgNumber;
    }

    public void setMsgNumber(long msgNumber) {
        this.msgNumber = msgNumber;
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
