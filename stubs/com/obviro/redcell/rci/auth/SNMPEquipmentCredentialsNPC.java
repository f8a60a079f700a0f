// Stand-in for the host platform: the SNMP credentials of an equipment.
package com.obviro.redcell.rci.auth;

public class SNMPEquipmentCredentialsNPC {

    private int version;

    public int getVersion() {
        return version;
    }

    private String commReadWrite;

    public String getCommReadWrite() {
        return commReadWrite;
    }

    private String commRead;

    public String getCommRead() {
        return commRead;
    }

    private int port;

    public int getPort() {
        return port;
    }

    private String deviceID;

    public String getDeviceID() {
        return deviceID;
    }

    private int timeout;

    public int getTimeout() {
        return timeout;
    }

    private int retries;

    public int getRetries() {
        return retries;
    }

    private String v3AuthPassword;

    public String getV3AuthPassword() {
        return v3AuthPassword;
    }

    private String v3AuthProtocol;

    public String getV3AuthProtocol() {
        return v3AuthProtocol;
    }

    private String v3UserName;

    public String getV3UserName() {
        return v3UserName;
    }

    private String v3PrivPassword;

    public String getV3PrivPassword() {
        return v3PrivPassword;
    }

    private String v3PrivProtocol;

    public String getV3PrivProtocol() {
        return v3PrivProtocol;
    }
}
