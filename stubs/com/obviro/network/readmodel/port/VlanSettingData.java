// Stand-in for the host platform: the VLAN settings of a port, as learnt from its device.
package com.obviro.network.readmodel.port;

public class VlanSettingData {
    public String ethernetPortOid;
}
