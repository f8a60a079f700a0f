// Stand-in for the host platform: a file server as the file server test rules take it.
package com.obviro.redcell.filexferapi;

import java.io.Serializable;

public class NPFileServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oID;
    private String name;
    private String description;
    private String enabled;
    private String hostName;
    private String iPAddress;
    private String externalIPAddress;
    private String netMask;
    private String login;
    private String password;
    private String inputPath;
    private String outputPath;
    private int port;
    private boolean secureFTPEnabled;
    private boolean tFTPEnabled;
    private int tFTPPort;
    private boolean tFTPOnly;

    public void setOID(String oID) {
        this.oID = oID;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setEnabled(String enabled) {
        this.enabled = enabled;
    }

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public void setExternalIPAddress(String externalIPAddress) {
        this.externalIPAddress = externalIPAddress;
    }

    public void setNetMask(String netMask) {
        this.netMask = netMask;
    }

    public void setLogin(String login) {
        this.login = login;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setInputPath(String inputPath) {
        this.inputPath = inputPath;
    }

    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setSecureFTPEnabled(boolean secureFTPEnabled) {
        this.secureFTPEnabled = secureFTPEnabled;
    }

    public void setTFTPEnabled(boolean tFTPEnabled) {
        this.tFTPEnabled = tFTPEnabled;
    }

    public void setTFTPPort(int tFTPPort) {
        this.tFTPPort = tFTPPort;
    }

    public void setTFTPOnly(boolean tFTPOnly) {
        this.tFTPOnly = tFTPOnly;
    }
}
