// Stand-in for the host platform: the application server. It starts not ready and turns ready
// once the delay in the system property "appserver.ready.delay" (milliseconds, default 3000) has
// passed since it was created.
package com.obviro.server;

public class ApplicationServer implements IApplicationServer {
    private final long readyAt = System.currentTimeMillis() + Long.getLong("appserver.ready.delay", 3000L);

    @Override
    public boolean isReady() {
        return System.currentTimeMillis() >= readyAt;
    }
}
