// Stand-in for the host platform: the application server's state.
package com.obviro.server;

public interface IApplicationServer {
    boolean isReady();
}
