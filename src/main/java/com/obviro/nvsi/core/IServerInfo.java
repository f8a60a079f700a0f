/*
 * Reports application server state as ServerStats and cluster status, returns chosen system
 * properties as a name-to-value map, and checks a user's credentials, answering with a String.
 */
package com.obviro.nvsi.core;

import com.obviro.core.config.annotations.Service;
import com.obviro.mbeans.model.ASClusterStatus;
import com.obviro.nvsi.core.model.ServerStats;

import java.util.Map;

/**
 * The state of the application server: its figures, its cluster, system properties, and whether
 * a user's credentials sign in.
 */
@Service("com.obviro.nvs.core.ServerInfoImpl")
public interface IServerInfo {

    ServerStats getServerStats();

    ASClusterStatus getASClusterStatus();

    String isUserAuthorized(String username, String password);

    Map<String, String> getSystemProperties(String... propNames);
}
