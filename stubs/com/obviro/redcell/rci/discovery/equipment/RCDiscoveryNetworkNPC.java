// Stand-in for the host platform: one address range (or set) of a discovery.
package com.obviro.redcell.rci.discovery.equipment;

public class RCDiscoveryNetworkNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String endAddress;

    public String getEndAddress() {
        return endAddress;
    }

    private boolean exclude;

    public boolean getExclude() {
        return exclude;
    }

    private String startAddress;

    public String getStartAddress() {
        return startAddress;
    }

    private int type;

    public int getType() {
        return type;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public void setType(int type) {
        this.type = type;
    }
}
