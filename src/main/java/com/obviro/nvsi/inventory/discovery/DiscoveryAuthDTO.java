/*
 * Holds one discovery entry's connection settings: the communication and protocol types, the
 * authentication profile as a model and as an oid, and the port, retries and timeout, plus
 * selected and new flags. Nothing here links authModel to authOid, so each is set separately.
 * Every field starts as null, false or 0.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.redcell.interfaces.equipment.auth.dto.AuthenticationDTO;
import com.obviro.nvsi.inventory.auth.ProtocolType;
import com.obviro.redcell.interfaces.equipment.auth.CommunicationType;
import java.io.Serializable;

public class DiscoveryAuthDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private CommunicationType communicationType;

    public void setCommunicationType(CommunicationType communicationType) {
        this.communicationType = communicationType;
    }

    private ProtocolType protocolType;

    public void setProtocolType(ProtocolType protocolType) {
        this.protocolType = protocolType;
    }

    /**
     * Named newValue because new is a reserved word; isNew and setNew expose it.
     */
    private boolean newValue;

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    private AuthenticationDTO authModel;

    public AuthenticationDTO getAuthModel() {
        return authModel;
    }

    public void setAuthModel(AuthenticationDTO authModel) {
        this.authModel = authModel;
    }

    private String authOid;

    public String getAuthOid() {
        return authOid;
    }

    private boolean selected;

    public boolean isSelected() {
        return selected;
    }

    public CommunicationType getCommunicationType() {
        return communicationType;
    }

    /**
     * Port, retries and timeout are plain ints with no range check, so 0 or a negative value is
     * kept as given.
     */
    private int port;

    public int getPort() {
        return port;
    }

    private int retries;

    public int getRetries() {
        return retries;
    }

    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public ProtocolType getProtocolType() {
        return protocolType;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setAuthOid(String authOid) {
        this.authOid = authOid;
    }
}
