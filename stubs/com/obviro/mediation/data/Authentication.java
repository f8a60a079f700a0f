// Stand-in for the host platform: how the mediation layer signs in to a device over the command
// line: address, port, protocol (0 Telnet, else the SSH version), timeout (ms) and user.
package com.obviro.mediation.data;

public class Authentication {

    private String iPAddress;
    private int port;
    private int protocol;
    private int timeout;
    private String userName;
    private String password;

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    public void setPort(int port) {
        this.port = port;
    }

    public void setProtocol(int protocol) {
        this.protocol = protocol;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
