// Stand-in for the host platform: the spanning tree data of a port, as learnt from its device.
package com.obviro.network.readmodel.hostedstp;

public class PerPortMacHostedStpData {
    public String bridgeAddress;
    public String designatedBridge;
    public int designatedPort;
    public String designatedPortMacAddress;
    public String designatedRoot;
    public String ethernetPortOid;
    public int instanceId;
    public int pathCost;
    public String portMacAddress;
}
