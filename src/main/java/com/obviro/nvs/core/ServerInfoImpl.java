/*
 * Reports runtime facts about this server node: cluster peer details and JVM memory in a
 * ServerStats, cluster status from the application server, credential checks through the security
 * API, and the values of requested system properties. Failures become return values instead of
 * exceptions. Stats carry an NVSError, cluster status comes back as null, and a failed login
 * yields a message.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.core.security.IOWSecurityAPI;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.mbeans.OWClusterPeerActiveImpl;
import com.obviro.mbeans.model.ASClusterStatus;
import com.obviro.nvsi.core.IServerInfo;
import com.obviro.nvsi.core.model.ServerStats;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Maps;

import java.util.Map;

import org.apache.log4j.Logger;

public class ServerInfoImpl implements IServerInfo {

    static final Logger LOG = Logger.getLogger(ServerInfoImpl.class);

    public ServerInfoImpl() {
        super();
    }

    public ServerStats getServerStats() {
        ServerStats stats = new ServerStats();
        // updateServer runs first, and because it catches its own failures, the memory figures are
        // filled in even when the server details fail.
        updateServer(stats);
        updateMemory(stats);
        return stats;
    }

    public ASClusterStatus getASClusterStatus() {
        try {
            // Any failure, including the factory lookup itself, is logged and reported to the
            // caller as null.
            IApplicationServer as = Factory.getInstance(IApplicationServer.class);
            return as.getClusterStatus();
        } catch (Exception e) {
            LOG.error("Exception getting cluster status", e);
            return null;
        }
    }

    private void updateMemory(ServerStats stats) {
        Runtime rt = Runtime.getRuntime();
        // Both values are byte counts for the heap currently allocated to the JVM, not for the
        // maximum heap size.
        stats.setMemory(rt.totalMemory(), rt.freeMemory());
    }

    private void updateServer(ServerStats stats) {
        try {
            OWClusterPeerActiveImpl server = OWClusterPeerActiveImpl.getInstance();
            stats.setActiveThreads(server.getActiveThreadCount());
            stats.setServerType(server.getServerType());
            stats.setPrimaryServer(server.getPrimaryServer());
            stats.setPartitionName(server.getPartitionName());
            stats.setCurrentMembers(server.getPartitionView().getAllMembers());
            stats.setServer(server.getNodeName());
        } catch (Throwable t) {
            stats.setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
        }
    }

    /**
     * Returns null when login succeeds, otherwise a non-null failure message.
     */
    public String isUserAuthorized(String username, String password) {
        IOWSecurityAPI security = new OWSecurityAPI();

        try {
            security.login(username, password);
        } catch (Throwable t) {
            // Falls back to toString when the throwable has no message, so a failed login always
            // yields non-null text.
            return t.getMessage() != null ? t.getMessage() : t.toString();
        }
        return null;
    }

    public Map<String, String> getSystemProperties(String... propNames) {
        Map<String, String> props = Maps.newHashMap();
        for (String propName : propNames) {
            // Unset properties map to null values, and a name passed twice ends up as one key.
            props.put(propName, System.getProperty(propName));
        }
        return props;
    }

}
