// Stand-in for the host platform: a management interface (protocol) and its defaults, as callers see it.
package com.obviro.redcell.interfaces.equipment.auth.dto;

import java.io.Serializable;

public class ManagementInterfaceTypeDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String authClassName;

    public void setAuthClassName(String authClassName) {
        this.authClassName = authClassName;
    }

    private String communicationType;

    public void setCommunicationType(String communicationType) {
        this.communicationType = communicationType;
    }

    private String protocol;

    public void setProtocol(String protocol) {
        this.protocol = protocol;
    }

    private String ruleName;

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }

    public String getAuthClassName() {
        return authClassName;
    }

    public String getCommunicationType() {
        return communicationType;
    }

    public String getProtocol() {
        return protocol;
    }

    public String getRuleName() {
        return ruleName;
    }
    private int port;

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }
    private int retries;

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }
    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }
}
