// Stand-in for the host platform: a file server that devices transfer files with; kept in the
// object store. Its login and password are kept as OWCipher encrypted them.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.OWBean;

public class FileServer extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String description;
    private String enabled;
    private String icon;
    private String hostName;
    private String iPAddress;
    private String externalIPAddress;
    private String netMask;
    private String login;
    private String password;
    private int port;
    private boolean secureFTPEnabled;
    private boolean tFTPEnabled;
    private int tFTPPort;
    private boolean tFTPOnly;
    private boolean isInternalFileServer;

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

    /** "Enabled" or "Disabled" */
    public String getEnabled() {
        return enabled;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getHostName() {
        return hostName;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public String getIPAddress() {
        return iPAddress;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public String getExternalIPAddress() {
        return externalIPAddress;
    }

    public void setExternalIPAddress(String externalIPAddress) {
        this.externalIPAddress = externalIPAddress;
    }

    public String getNetMask() {
        return netMask;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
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

    public boolean isSecureFTPEnabled() {
        return secureFTPEnabled;
    }

    public void setSecureFTPEnabled(boolean secureFTPEnabled) {
        this.secureFTPEnabled = secureFTPEnabled;
    }

    public boolean isTFTPEnabled() {
        return tFTPEnabled;
    }

    public void setTFTPEnabled(boolean tFTPEnabled) {
        this.tFTPEnabled = tFTPEnabled;
    }

    public int getTFTPPort() {
        return tFTPPort;
    }

    public void setTFTPPort(int tFTPPort) {
        this.tFTPPort = tFTPPort;
    }

    public boolean isTFTPOnly() {
        return tFTPOnly;
    }

    public void setTFTPOnly(boolean tFTPOnly) {
        this.tFTPOnly = tFTPOnly;
    }

    public boolean getIsInternalFileServer() {
        return isInternalFileServer;
    }
}
