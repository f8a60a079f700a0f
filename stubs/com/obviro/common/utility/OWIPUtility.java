// Stand-in for the host platform: addresses of this host. The stand-in serves on the loopback
// address only.
package com.obviro.common.utility;

import java.net.InetAddress;

public final class OWIPUtility {
    private OWIPUtility() {
    }

    public static String getLocalHostIP() {
        return InetAddress.getLoopbackAddress().getHostAddress();
    }
}
