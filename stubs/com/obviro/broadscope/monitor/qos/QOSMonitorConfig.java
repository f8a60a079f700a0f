// Stand-in for the host platform: the worker configuration of a QoS monitor.
package com.obviro.broadscope.monitor.qos;


import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.OWSet;
import com.obviro.broadscope.monitor.snmp.SNMPColumnType;
import com.obviro.common.utility.OWAttributeValuePair;
import java.util.ArrayList;
import java.util.List;
public class QOSMonitorConfig implements IOWBaseBean {

    private ArrayList<SNMPColumnType> sNMPDefs;

    public ArrayList<SNMPColumnType> getSNMPDefs() {
        return sNMPDefs;
    }

    private int policyDirection;

    public int getPolicyDirection() {
        return policyDirection;
    }

    private List<String> policyNames;

    public List<String> getPolicyNames() {
        return policyNames;
    }

    private List<OWAttributeValuePair> configFilters;

    public List<OWAttributeValuePair> getConfigFilters() {
        return configFilters;
    }

    public void setSNMPDefs(ArrayList<SNMPColumnType> sNMPDefs) {
        this.sNMPDefs = sNMPDefs;
    }

    public void setPolicyNames(List<String> policyNames) {
        this.policyNames = policyNames;
    }

    public void setConfigFilters(List<OWAttributeValuePair> configFilters) {
        this.configFilters = configFilters;
    }

    public void setPolicyDirection(int policyDirection) {
        this.policyDirection = policyDirection;
    }
}
