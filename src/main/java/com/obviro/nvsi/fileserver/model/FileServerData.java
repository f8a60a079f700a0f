/*
 * Bean for one file server as edited remotely. It holds identity and a new-record flag, name,
 * description and enabled state, host and address fields, login credentials, and port and protocol
 * flags for SFTP and TFTP. Every field is an independent property with no validation. The ints
 * default to 0, the booleans to false, and the strings to null. Some accessor names differ from
 * their field names: oID is exposed as the bean property "OID", since the JavaBeans rules keep
 * names that start with two capitals unchanged. newValue is exposed as "new", because new is a
 * Java keyword and cannot name a field.
 */
package com.obviro.nvsi.fileserver.model;

import java.io.Serializable;

/**
 * A file server as remote clients edit it; login and password in clear text.
 */
public class FileServerData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oID;
    /**
     * Read through isNew and written through setNew, so the bean property is named "new" rather
     * than "newValue".
     */
    private boolean newValue;
    private String name;
    private String description;
    private boolean enabled;
    private String hostname;
    private String internalIPAddress;
    private String externalIPAddress;
    private String netmask;
    private String login;
    private String password;
    /**
     * The main port, kept separate from tftpPort; neither is range-checked.
     */
    private int port;
    private boolean sftpEnabled;
    private boolean tftpEnabled;
    /**
     * Used alongside tftpEnabled; setting the flag leaves this at its earlier value.
     */
    private int tftpPort;
    /**
     * The name is used as it stands; it is a flag stored independently of tftpEnabled and
     * sftpEnabled.
     */
    private boolean tftOnly;
    /**
     * A stored flag only; nothing here derives it from the address fields.
     */
    private boolean internal;

    public String getOID() {
        return oID;
    }

    public void setOID(String oID) {
        this.oID = oID;
    }

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public String getHostname() {
        return hostname;
    }

    public void setHostname(String hostname) {
        this.hostname = hostname;
    }

    public String getInternalIPAddress() {
        return internalIPAddress;
    }

    public void setInternalIPAddress(String internalIPAddress) {
        this.internalIPAddress = internalIPAddress;
    }

    public String getExternalIPAddress() {
        return externalIPAddress;
    }

    public void setExternalIPAddress(String externalIPAddress) {
        this.externalIPAddress = externalIPAddress;
    }

    public String getNetmask() {
        return netmask;
    }

    public void setNetmask(String netmask) {
        this.netmask = netmask;
    }

    public String getLogin() {
        return login;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPort() {
        return port;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public boolean isSftpEnabled() {
        return sftpEnabled;
    }

    public void setSftpEnabled(boolean sftpEnabled) {
        this.sftpEnabled = sftpEnabled;
    }

    public boolean isTftpEnabled() {
        return tftpEnabled;
    }

    public void setTftpEnabled(boolean tftpEnabled) {
        this.tftpEnabled = tftpEnabled;
    }

    public int getTftpPort() {
        return tftpPort;
    }

    public void setTftpPort(int tftpPort) {
        this.tftpPort = tftpPort;
    }

    public boolean isTftOnly() {
        return tftOnly;
    }

    public void setTftOnly(boolean tftOnly) {
        this.tftOnly = tftOnly;
    }

    public boolean isInternal() {
        return internal;
    }

    public void setInternal(boolean internal) {
        this.internal = internal;
    }
}
