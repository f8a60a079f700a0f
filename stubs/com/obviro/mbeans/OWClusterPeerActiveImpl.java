// Stand-in for the host platform: this application server as a peer of its cluster. The
// stand-in runs one server on its own, primary of itself, in no partition.
package com.obviro.mbeans;

import java.net.InetAddress;

public class OWClusterPeerActiveImpl {

    private static final OWClusterPeerActiveImpl INSTANCE = new OWClusterPeerActiveImpl();

    public static OWClusterPeerActiveImpl getInstance() {
        return INSTANCE;
    }

    public int getActiveThreadCount() {
        return Thread.activeCount();
    }

    public String getServerType() {
        return "primary";
    }

    public String getPrimaryServer() {
        return getNodeName();
    }

    public String getPartitionName() {
        return null;
    }

    public PartitionView getPartitionView() {
        return new PartitionView(getNodeName());
    }

    public String getNodeName() {
        return InetAddress.getLoopbackAddress().getHostName();
    }
}
