// Stand-in for the host platform: a device to be discovered, with what inspection found out.
package com.obviro.legacy.redcell.apps.config.discovery;

import com.obviro.legacy.redcell.common.interfaces.IDiscoveryDevice;

import java.io.Serializable;
import java.util.HashMap;

public class RedCellDiscoveredNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private final HashMap<String, Object> extendedOptions = new HashMap<String, Object>();
    private boolean use;

    public void setUse(boolean use) {
        this.use = use;
    }

    public void setExtendedOption(String name, Object value) {
        extendedOptions.put(name, value);
    }

    private IDiscoveryDevice discoveryDevice;

    public void setDiscoveryDevice(IDiscoveryDevice discoveryDevice) {
        this.discoveryDevice = discoveryDevice;
    }

    public IDiscoveryDevice getDiscoveryDevice() {
        return discoveryDevice;
    }

    private int sNMPPort;

    public void setSNMPPort(int sNMPPort) {
        this.sNMPPort = sNMPPort;
    }

    private String iPAddress;

    public void setIPAddress(String iPAddress) {
        this.iPAddress = iPAddress;
    }

    private String hostName;

    public void setHostName(String hostName) {
        this.hostName = hostName;
    }

    private String sysDescr;

    public void setSysDescr(String sysDescr) {
        this.sysDescr = sysDescr;
    }

    private String sysName;

    public void setSysName(String sysName) {
        this.sysName = sysName;
    }

    private long sysUpTime;

    public void setSysUpTime(long sysUpTime) {
        this.sysUpTime = sysUpTime;
    }

    private String contact;

    public void setContact(String contact) {
        this.contact = contact;
    }

    private String locationID;

    public void setLocationID(String locationID) {
        this.locationID = locationID;
    }
}
