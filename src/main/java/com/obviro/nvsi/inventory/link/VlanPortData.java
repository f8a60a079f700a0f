/*
 * Display data for one port in a VLAN view: the Ethernet port oid and, once it is set, the port
 * entity.
 */
package com.obviro.nvsi.inventory.link;

import com.obviro.network.readmodel.port.VlanSettingData;
import com.obviro.transport.beans.BeanEntity;

import java.io.Serializable;

public class VlanPortData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ethernetPortOid;
    private BeanEntity port;

    public VlanPortData() {
    }

    /**
     * Copies only the oid, from a public field of data, and leaves port null; a null data throws
     * NullPointerException.
     */
    public VlanPortData(VlanSettingData data) {
        this.ethernetPortOid = data.ethernetPortOid;
    }

    public String getEthernetPortOid() {
        return ethernetPortOid;
    }

    public void setEthernetPortOid(String ethernetPortOid) {
        this.ethernetPortOid = ethernetPortOid;
    }

    public BeanEntity getPort() {
        return port;
    }

    public void setPort(BeanEntity port) {
        this.port = port;
    }
}
