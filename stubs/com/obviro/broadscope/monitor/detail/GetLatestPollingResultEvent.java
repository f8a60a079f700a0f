// Stand-in for the host platform: the parameters of the rule that reads a target's latest polled values.
package com.obviro.broadscope.monitor.detail;


import com.obviro.broadscope.polling.PollingResult;
import java.util.Date;
import java.util.List;
public class GetLatestPollingResultEvent {

    private String monitorOID;

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    private String entityOID;

    public void setEntityOID(String entityOID) {
        this.entityOID = entityOID;
    }

    private Date time;

    public void setTime(Date time) {
        this.time = time;
    }

    private List<PollingResult> pollingResults;

    public List<PollingResult> getPollingResults() {
        return pollingResults;
    }
}
