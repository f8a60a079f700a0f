/*
 * Gathers application server figures in one serializable object. When reading the server details
 * fails, error is set, and any detail field never set stays null or zero. Memory is set as a pair,
 * and the amount in use is derived from it rather than stored.
 */
package com.obviro.nvsi.core.model;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;
import java.util.List;

/**
 * The application server's figures: its threads, type, primary server, partition and members,
 * node name and heap memory, with the error that stopped the server details from being read.
 */
public class ServerStats implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null unless setError was called, so check it before relying on the other fields.
     */
    private NVSError error;
    private int activeThreads;
    private String serverType;
    private String primaryServer;
    private String partitionName;
    /**
     * Member names are held by the reference passed to the setter, not copied.
     */
    private List<String> currentMembers;
    private String server;
    /**
     * Both memory figures are in whatever unit the caller passes to setMemory; nothing here
     * converts them.
     */
    private long totalMemory;
    private long freeMemory;

    /** Sets the heap figures; the memory in use is the total less the free memory. */
    public void setMemory(long totalMemory, long freeMemory) {
        this.totalMemory = totalMemory;
        this.freeMemory = freeMemory;
    }

    public long getTotalMemory() {
        return totalMemory;
    }

    public long getFreeMemory() {
        return freeMemory;
    }

    /**
     * Computed on each call: total 512 and free 128 give 384. A free figure larger than the total
     * gives a negative result.
     */
    public long getUsedMemory() {
        return totalMemory - freeMemory;
    }

    public NVSError getError() {
        return error;
    }

    public void setError(NVSError error) {
        this.error = error;
    }

    public int getActiveThreads() {
        return activeThreads;
    }

    public void setActiveThreads(int activeThreads) {
        this.activeThreads = activeThreads;
    }

    public String getServerType() {
        return serverType;
    }

    public void setServerType(String serverType) {
        this.serverType = serverType;
    }

    public String getPrimaryServer() {
        return primaryServer;
    }

    public void setPrimaryServer(String primaryServer) {
        this.primaryServer = primaryServer;
    }

    public String getPartitionName() {
        return partitionName;
    }

    public void setPartitionName(String partitionName) {
        this.partitionName = partitionName;
    }

    public List<String> getCurrentMembers() {
        return currentMembers;
    }

    public void setCurrentMembers(List<String> currentMembers) {
        this.currentMembers = currentMembers;
    }

    public String getServer() {
        return server;
    }

    public void setServer(String server) {
        this.server = server;
    }
}
