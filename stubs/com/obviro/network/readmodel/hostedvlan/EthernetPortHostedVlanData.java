// Stand-in for the host platform: the VLANs a port carries, as learnt from its device.
package com.obviro.network.readmodel.hostedvlan;

import java.io.Serializable;

public class EthernetPortHostedVlanData implements Serializable {
    private static final long serialVersionUID = 1L;
}
