// Stand-in for the host platform: a MAC address that a port's bridge table learnt.
package com.obviro.network.readmodel.aft;

import java.util.Date;

public class AftData {
    public String macAddress;
    public int instanceId;
    public Date updated;
}
