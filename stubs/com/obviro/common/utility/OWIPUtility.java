// Stand-in for the host platform: addresses of this host.
package com.obviro.common.utility;

import java.net.InetAddress;
import java.net.UnknownHostException;

public final class OWIPUtility {
    private OWIPUtility() {
    }

    public static String getLocalHostIP() {
        try {
            return InetAddress.getLocalHost().getHostAddress();
        } catch (UnknownHostException e) {
            return InetAddress.getLoopbackAddress().getHostAddress();
        }
    }
}
