// Stand-in for the host platform: a QoS object (class map, queue, ...) of a service policy.
package com.obviro.broadscope.pmi.monitor.qos;

import java.io.Serializable;

public class QOSObject implements Serializable {
    private static final long serialVersionUID = 1L;

    private int objectType;

    public void setObjectType(int objectType) {
        this.objectType = objectType;
    }

    private boolean monitored;

    public void setMonitored(boolean monitored) {
        this.monitored = monitored;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    private String monitorOID;

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    public String getMonitorOID() {
        return monitorOID;
    }

    private String policyIndex;

    public void setPolicyIndex(String policyIndex) {
        this.policyIndex = policyIndex;
    }

    private String objectIndex;

    public void setObjectIndex(String objectIndex) {
        this.objectIndex = objectIndex;
    }

    public int getObjectType() {
        return objectType;
    }

    public String getName() {
        return name;
    }

    private String subscriptionOID;

    public void setSubscriptionOID(String subscriptionOID) {
        this.subscriptionOID = subscriptionOID;
    }
}
