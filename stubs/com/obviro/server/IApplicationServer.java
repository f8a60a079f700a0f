// Stand-in for the host platform: the application server's state.
package com.obviro.server;


import com.obviro.mbeans.model.ASClusterStatus;
public interface IApplicationServer {
    boolean isReady();

    ASClusterStatus getClusterStatus();

    String getServerIP();
}
