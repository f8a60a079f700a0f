/*
 * Describes one device's step along a circuit path: the device OID, the incoming and outgoing
 * interface, IP address and label, the next hop and the bandwidth. CircuitPathDTO holds lists of
 * these for each direction. Every field is a String, and there is only the default constructor, so
 * each value starts null until its setter runs.
 */
package com.obviro.nvsi.circuits;

import java.io.Serializable;

public class CircuitDetailsDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each field is declared beside its setter, and all the getters come together at the end of
     * the class.
     */
    private String deviceOid;

    public void setDeviceOid(String deviceOid) {
        this.deviceOid = deviceOid;
    }

    private String inInterface;

    public void setInInterface(String inInterface) {
        this.inInterface = inInterface;
    }

    private String inIPAddress;

    public void setInIPAddress(String inIPAddress) {
        this.inIPAddress = inIPAddress;
    }

    private String inLabel;

    public void setInLabel(String inLabel) {
        this.inLabel = inLabel;
    }

    private String outInterface;

    public void setOutInterface(String outInterface) {
        this.outInterface = outInterface;
    }

    private String outIPAddress;

    public void setOutIPAddress(String outIPAddress) {
        this.outIPAddress = outIPAddress;
    }

    private String outLabel;

    public void setOutLabel(String outLabel) {
        this.outLabel = outLabel;
    }

    /**
     * Stored exactly as given, with no check on its form.
     */
    private String nextHop;

    public void setNextHop(String nextHop) {
        this.nextHop = nextHop;
    }

    /**
     * Kept as text, so any unit or number format is whatever the caller stored.
     */
    private String bandwidth;

    public void setBandwidth(String bandwidth) {
        this.bandwidth = bandwidth;
    }

    public String getDeviceOid() {
        return deviceOid;
    }

    public String getInInterface() {
        return inInterface;
    }

    public String getInIPAddress() {
        return inIPAddress;
    }

    public String getInLabel() {
        return inLabel;
    }

    public String getOutInterface() {
        return outInterface;
    }

    public String getOutIPAddress() {
        return outIPAddress;
    }

    public String getOutLabel() {
        return outLabel;
    }

    public String getNextHop() {
        return nextHop;
    }

    public String getBandwidth() {
        return bandwidth;
    }
}
