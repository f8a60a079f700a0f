// Stand-in for the host platform: a mediation server's assignment: its address and partition.
package com.obviro.oware.core.mediation.agent;

public class OWAssignmentBean {

    private String iPAddress;
    private String partitionName;

    public String getIPAddress() {
        return iPAddress;
    }

    public String getPartitionName() {
        return partitionName;
    }
}
