// Stand-in for the host platform: the settings of a proxy server for outbound web calls.
package com.obviro.mediation.rest;

import java.io.Serializable;

public class ProxyServer implements Serializable {
    private static final long serialVersionUID = 1L;

    private final String host;
    private final String protocol;
    private final Integer port;
    private final String user;
    private final String pswd;

    public ProxyServer(String host, String protocol, Integer port, String user, String pswd) {
        this.host = host;
        this.protocol = protocol;
        this.port = port;
        this.user = user;
        this.pswd = pswd;
    }

    public String getHost() {
        return host;
    }

    public String getProtocol() {
        return protocol;
    }

    public Integer getPort() {
        return port;
    }

    public String getUser() {
        return user;
    }

    public String getPswd() {
        return pswd;
    }
}
