// Stand-in for the host platform: one hop of a circuit's path: the device, with the interface,
// label and address the circuit comes in and goes out on, and the next hop.
package com.obviro.ddi.ems;

public class PathEntry {

    private String deviceName;
    private String inInterface;
    private String inLabel;
    private String inIpAddress;
    private String outInterface;
    private String outLabel;
    private String outIpAddress;
    private String nextHop;
    private String bandwidth;

    public PathEntry(String deviceName, String inInterface, String inLabel, String inIpAddress, String outInterface,
            String outLabel, String outIpAddress, String nextHop) {
        this.deviceName = deviceName;
        this.inInterface = inInterface;
        this.inLabel = inLabel;
        this.inIpAddress = inIpAddress;
        this.outInterface = outInterface;
        this.outLabel = outLabel;
        this.outIpAddress = outIpAddress;
        this.nextHop = nextHop;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getInInterface() {
        return inInterface;
    }

    public String getInIpAddress() {
        return inIpAddress;
    }

    public String getInLabel() {
        return inLabel;
    }

    public String getOutInterface() {
        return outInterface;
    }

    public String getOutIpAddress() {
        return outIpAddress;
    }

    public String getOutLabel() {
        return outLabel;
    }

    public String getNextHop() {
        return nextHop;
    }

    /** Not known per hop: null. */
    public String getBandwidth() {
        return bandwidth;
    }
}
