// Stand-in for the host platform: the worker configuration of an adaptive CLI monitor.
package com.obviro.redcell.activeconfig.inventory.monitor;


import com.obviro.runtime.IOWBaseBean;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
public class ACMonitorConfigNP implements IOWBaseBean {

    private String aCOID;

    public String getACOID() {
        return aCOID;
    }

    private Map<String, Comparable> inputDataMap;

    public Map<String, Comparable> getInputDataMap() {
        return inputDataMap;
    }

    private Map<String,Integer> metricDataMap;

    public Map<String,Integer> getMetricDataMap() {
        return metricDataMap;
    }

    private List<String> monitorList;

    public List<String> getMonitorList() {
        return monitorList;
    }

    public void setInputDataMap(Map<String, Comparable> inputDataMap) {
        this.inputDataMap = inputDataMap;
    }

    public void setMetricDataMap(Map<String,Integer> metricDataMap) {
        this.metricDataMap = metricDataMap;
    }

    public void setMonitorList(List<String> monitorList) {
        this.monitorList = monitorList;
    }

    public void setACOID(String aCOID) {
        this.aCOID = aCOID;
    }
}
