/*
 * One address range of a profile: start and end address strings, the address type, an exclude flag
 * and the auths to try in that range. The auth list is created lazily by addAuth, so it can be
 * null when nothing has been added or set.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.redcell.interfaces.equipment.discovery.NetworkAddressType;
import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class DiscoveryNetworkDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private NetworkAddressType type;

    public void setType(NetworkAddressType type) {
        this.type = type;
    }

    /**
     * Creates the list on first use, so getAuths returns null until an auth is added or setAuths
     * is called; duplicates are not checked and are appended.
     */
    public void addAuth(DiscoveryAuthDTO auth) {
        if (auths == null) {
            auths = new ArrayList<DiscoveryAuthDTO>();
        }
        auths.add(auth);
    }

    private List<DiscoveryAuthDTO> auths;

    public List<DiscoveryAuthDTO> getAuths() {
        return auths;
    }

    public void setAuths(List<DiscoveryAuthDTO> auths) {
        this.auths = auths;
    }

    private String endAddress;

    public String getEndAddress() {
        return endAddress;
    }

    /**
     * Primitive, so it defaults to false when never set.
     */
    private boolean exclude;

    public boolean isExclude() {
        return exclude;
    }

    private String startAddress;

    public String getStartAddress() {
        return startAddress;
    }

    public NetworkAddressType getType() {
        return type;
    }

    public void setEndAddress(String endAddress) {
        this.endAddress = endAddress;
    }

    public void setExclude(boolean exclude) {
        this.exclude = exclude;
    }

    public void setStartAddress(String startAddress) {
        this.startAddress = startAddress;
    }
}
