// Stand-in for the host platform: facts about this server node. It runs as the application
// server.
package com.obviro.common.utility;

public final class OWAppServerUtility {
    private OWAppServerUtility() {
    }

    public static boolean isApplicationServer() {
        return true;
    }
}
