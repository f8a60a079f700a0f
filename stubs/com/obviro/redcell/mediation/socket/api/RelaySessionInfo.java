// Stand-in for the host platform: a command line session that the socket relay carries between a
// client and a device: its key, the device, how to sign in, and the mediation server on the way.
package com.obviro.redcell.mediation.socket.api;

import com.obviro.mediation.data.Authentication;

public class RelaySessionInfo {

    private String key;
    private final String deviceOid;
    private final String deviceIp;
    private final String authOid;
    private String owner;
    private Authentication authBean;
    private String enableUser;
    private String enablePassword;
    private String medHost;
    private int medPort;
    private String medPartition;

    public RelaySessionInfo(String key, String deviceOid, String deviceIp, String authOid) {
        this.key = key;
        this.deviceOid = deviceOid;
        this.deviceIp = deviceIp;
        this.authOid = authOid;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getDeviceOid() {
        return deviceOid;
    }

    public String getDeviceIp() {
        return deviceIp;
    }

    public void setOwner(String owner) {
        this.owner = owner;
    }

    public Authentication getAuthBean() {
        return authBean;
    }

    public void setAuthBean(Authentication authBean) {
        this.authBean = authBean;
    }

    public void setEnableUser(String enableUser) {
        this.enableUser = enableUser;
    }

    public void setEnablePassword(String enablePassword) {
        this.enablePassword = enablePassword;
    }

    public void setMedHost(String medHost) {
        this.medHost = medHost;
    }

    public void setMedPort(int medPort) {
        this.medPort = medPort;
    }

    public void setMedPartition(String medPartition) {
        this.medPartition = medPartition;
    }
}
