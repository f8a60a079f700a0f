// Stand-in for the host platform: the service that keeps the proxy server settings.
package com.obviro.redcell.rci.proxyserver;

import com.obviro.mediation.rest.ProxyServer;

public interface IProxyServerService {
    ProxyServer getProxyServerConfigs();

    void updateProxyServerConfigs(String host, String protocol, Integer port, String user, String password);
}
