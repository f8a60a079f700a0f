/*
 * One port's STP data: the bridge and root addresses, the designated bridge and designated port
 * with that port's MAC, this port's own MAC and path cost, and the oid of the Ethernet port the
 * data belongs to. The fields are plain values with no checks, so an unset int stays 0 and an
 * unset string stays null.
 */
package com.obviro.nvsi.inventory.link;

import java.io.Serializable;

public class StpData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String bridgeAddress;
    private String designatedBridge;
    /**
     * An int, so 0 stands both for port 0 and for a value that was never set.
     */
    private int designatedPort;
    private String designatedPortMacAddress;
    private String designatedRoot;
    /**
     * The only oid in this record; it ties the record to a port entity, while the other fields are
     * addresses, numbers and a cost.
     */
    private String ethernetPortOid;
    /**
     * As with designatedPort, an instance id of 0 cannot be told apart from one that was never
     * set.
     */
    private int instanceId;
    /**
     * Also defaults to 0 when never set.
     */
    private int pathCost;
    private String portMacAddress;

    public String getBridgeAddress() {
        return bridgeAddress;
    }

    public void setBridgeAddress(String bridgeAddress) {
        this.bridgeAddress = bridgeAddress;
    }

    public String getDesignatedBridge() {
        return designatedBridge;
    }

    public void setDesignatedBridge(String designatedBridge) {
        this.designatedBridge = designatedBridge;
    }

    public int getDesignatedPort() {
        return designatedPort;
    }

    public void setDesignatedPort(int designatedPort) {
        this.designatedPort = designatedPort;
    }

    public String getDesignatedPortMacAddress() {
        return designatedPortMacAddress;
    }

    public void setDesignatedPortMacAddress(String designatedPortMacAddress) {
        this.designatedPortMacAddress = designatedPortMacAddress;
    }

    public String getDesignatedRoot() {
        return designatedRoot;
    }

    public void setDesignatedRoot(String designatedRoot) {
        this.designatedRoot = designatedRoot;
    }

    public String getEthernetPortOid() {
        return ethernetPortOid;
    }

    public void setEthernetPortOid(String ethernetPortOid) {
        this.ethernetPortOid = ethernetPortOid;
    }

    public int getInstanceId() {
        return instanceId;
    }

    public void setInstanceId(int instanceId) {
        this.instanceId = instanceId;
    }

    public int getPathCost() {
        return pathCost;
    }

    public void setPathCost(int pathCost) {
        this.pathCost = pathCost;
    }

    public String getPortMacAddress() {
        return portMacAddress;
    }

    public void setPortMacAddress(String portMacAddress) {
        this.portMacAddress = portMacAddress;
    }
}
