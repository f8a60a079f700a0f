// Stand-in for the host platform: a credential that a discovery tries on the devices it finds.
package com.obviro.redcell.rci.discovery.equipment;

public class RCDiscoveryAuthNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String authenticationOID;

    public String getAuthenticationOID() {
        return authenticationOID;
    }

    private String commType;

    public String getCommType() {
        return commType;
    }

    private String type;

    public String getType() {
        return type;
    }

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

    private String className;

    public void setClassName(String className) {
        this.className = className;
    }

    public void setAuthenticationOID(String authenticationOID) {
        this.authenticationOID = authenticationOID;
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

    private String iD;

    public void setID(String iD) {
        this.iD = iD;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setCommType(String commType) {
        this.commType = commType;
    }

    private String ruleName;

    public void setRuleName(String ruleName) {
        this.ruleName = ruleName;
    }
}
