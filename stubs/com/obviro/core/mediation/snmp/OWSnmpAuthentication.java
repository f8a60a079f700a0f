// Stand-in for the host platform: the SNMP credentials of a device session.
package com.obviro.core.mediation.snmp;

public class OWSnmpAuthentication {

    private final String deviceIP;
    private final int port;
    private final String commRead;
    private final String commReadWrite;
    private final int version;
    private int timeout;
    private int retries;
    private String v3AuthPassword;
    private String v3AuthProtocol;
    private String v3UserName;
    private String v3PrivPassword;
    private String v3PrivProtocol;

    public OWSnmpAuthentication(String deviceIP, int port, String commRead, String commReadWrite, int version) {
        this.deviceIP = deviceIP;
        this.port = port;
        this.commRead = commRead;
        this.commReadWrite = commReadWrite;
        this.version = version;
    }

    public String getDeviceIP() {
        return deviceIP;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public void setRetries(int retries) {
        this.retries = retries;
    }

    public void setV3AuthPassword(String v3AuthPassword) {
        this.v3AuthPassword = v3AuthPassword;
    }

    public void setV3AuthProtocol(String v3AuthProtocol) {
        this.v3AuthProtocol = v3AuthProtocol;
    }

    public void setV3UserName(String v3UserName) {
        this.v3UserName = v3UserName;
    }

    public void setV3PrivPassword(String v3PrivPassword) {
        this.v3PrivPassword = v3PrivPassword;
    }

    public void setV3PrivProtocol(String v3PrivProtocol) {
        this.v3PrivProtocol = v3PrivProtocol;
    }

    @Override
    public String toString() {
        return deviceIP + ":" + port + " v" + version + (v3UserName == null ? "" : " " + v3UserName);
    }
}
