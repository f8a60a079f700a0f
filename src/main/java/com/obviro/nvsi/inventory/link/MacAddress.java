/*
 * One MAC address held as a string, with an integer instance id and the time it was last updated.
 * The one-argument constructor sets only the address, leaving instanceId at 0 and updated null.
 */
package com.obviro.nvsi.inventory.link;

import java.io.Serializable;
import java.util.Date;

public class MacAddress implements Serializable {
    private static final long serialVersionUID = 1L;

    private String macAddress;
    private int instanceId;
    private Date updated;

    public MacAddress() {
    }

    public MacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public String getMacAddress() {
        return macAddress;
    }

    public void setMacAddress(String macAddress) {
        this.macAddress = macAddress;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public Date getUpdated() {
        return updated;
    }

    public void setUpdated(Date updated) {
        this.updated = updated;
    }
}
