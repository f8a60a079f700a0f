/*
 * Carries the settings for reaching one SNMP agent: address and port, the community string,
 * protocol version, timeout and retry count, and the user, authentication and privacy settings
 * that SNMPv3 uses. Every field is set one by one through its setter; there is no constructor that
 * takes values and no check between fields.
 */
package com.obviro.nvsi.mib.model;

import java.io.Serializable;

public class SnmpDeviceAuth implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ip;
    /**
     * The int fields port, version, timeout and retries start at 0 and the string fields at null,
     * so a caller that sets only some of them hands on zeros and nulls for the rest.
     */
    private int port;
    private String community;
    private int version;
    private int timeout;
    private int retries;
    /**
     * The v3 protocols are held as plain strings, not as an enum, so any text is accepted here.
     */
    private String v3UserName;
    private String v3AuthProtocol;
    private String v3AuthPassword;
    private String v3PrivProtocol;
    private String v3PrivPassword;

    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public String getCommunity() {
        return community;
    }

    public void setCommunity(String community) {
        this.community = community;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getRetries() {
        return retries;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public String getV3UserName() {
        return v3UserName;
    }

    public void setV3UserName(String v3UserName) {
        this.v3UserName = v3UserName;
    }

    public String getV3AuthProtocol() {
        return v3AuthProtocol;
    }

    public void setV3AuthProtocol(String v3AuthProtocol) {
        this.v3AuthProtocol = v3AuthProtocol;
    }

    public String getV3AuthPassword() {
        return v3AuthPassword;
    }

    public void setV3AuthPassword(String v3AuthPassword) {
        this.v3AuthPassword = v3AuthPassword;
    }

    public String getV3PrivProtocol() {
        return v3PrivProtocol;
    }

    public void setV3PrivProtocol(String v3PrivProtocol) {
        this.v3PrivProtocol = v3PrivProtocol;
    }

    public String getV3PrivPassword() {
        return v3PrivPassword;
    }

    public void setV3PrivPassword(String v3PrivPassword) {
        this.v3PrivPassword = v3PrivPassword;
    }
}
