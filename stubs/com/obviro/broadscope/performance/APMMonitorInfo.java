// Stand-in for the host platform: what the performance views need to know of a monitor.
package com.obviro.broadscope.performance;

import java.io.Serializable;

public class APMMonitorInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String monitorOID;

    private String monitorName;

    private String subscriptionOID;

    private int presentationType;

    private long intervalMillis;

    public String getMonitorOID() {
        return monitorOID;
    }

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    public String getMonitorName() {
        return monitorName;
    }

    public void setMonitorName(String monitorName) {
        this.monitorName = monitorName;
    }

    public String getSubscriptionOID() {
        return subscriptionOID;
    }

    public void setSubscriptionOID(String subscriptionOID) {
        this.subscriptionOID = subscriptionOID;
    }

    public int getPresentationType() {
        return presentationType;
    }

    public void setPresentationType(int presentationType) {
        this.presentationType = presentationType;
    }

    public long getIntervalMillis() {
        return intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        this.intervalMillis = intervalMillis;
    }

}
