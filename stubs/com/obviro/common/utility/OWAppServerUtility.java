// Stand-in for the host platform: facts about this server node. It runs as the application
// server.
package com.obviro.common.utility;

public final class OWAppServerUtility {
    private OWAppServerUtility() {
    }

    public static boolean isApplicationServer() {
        return true;
    }

    /** The name of the partition that external requests run in (this server's). */
    public static String getExternalPartitionName() {
        return "external";
    }


    /** This node's address: the stand-in serves on the loopback address only. */
    public static String getServerIP() {
        return java.net.InetAddress.getLoopbackAddress().getHostAddress();
    }

    public static boolean isMediationServer() {
        return false;
    }
}
