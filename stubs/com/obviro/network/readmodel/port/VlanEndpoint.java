// Stand-in for the host platform: a port of a device that is an endpoint of a VLAN.
package com.obviro.network.readmodel.port;

import java.io.Serializable;

public class VlanEndpoint implements Serializable {
    private static final long serialVersionUID = 1L;
}
