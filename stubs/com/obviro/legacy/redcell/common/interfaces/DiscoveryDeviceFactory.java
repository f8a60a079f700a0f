// Stand-in for the host platform: finds the kind of device a system object id stands for. The
// stand-in knows no device kinds: it finds none.
package com.obviro.legacy.redcell.common.interfaces;

public class DiscoveryDeviceFactory {

    public IDiscoveryDevice getDiscoveryDevice(String sysObjectId, Object context) {
        return null;
    }
}
