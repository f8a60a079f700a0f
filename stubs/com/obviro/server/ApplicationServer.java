// Stand-in for the host platform: the application server. It starts not ready and turns ready
// once the delay in the system property "appserver.ready.delay" (milliseconds, default 3000) has
// passed since it was created. It sets the defaults of the server settings that its parts read.
package com.obviro.server;

import com.obviro.mbeans.model.ASClusterStatus;

public class ApplicationServer implements IApplicationServer {
    static {
        // The server's settings that its parts read, where the installation gives none: the port
        // that the socket relay for device command line sessions listens on.
        System.getProperties().putIfAbsent("com.obviro.mediation.socket.relay.listen.port", "8022");
    }

    private final long readyAt = System.currentTimeMillis() + Long.getLong("appserver.ready.delay", 3000L);

    @Override
    public boolean isReady() {
        return System.currentTimeMillis() >= readyAt;
    }

    @Override
    public String getServerIP() {
        return null;
    }

    @Override
    public ASClusterStatus getClusterStatus() {
        return new ASClusterStatus(isReady());
    }
}
