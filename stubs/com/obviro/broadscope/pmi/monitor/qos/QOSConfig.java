// Stand-in for the host platform: the QoS configuration of equipment.
package com.obviro.broadscope.pmi.monitor.qos;

import java.io.Serializable;

import java.util.List;
public class QOSConfig implements Serializable {
    private static final long serialVersionUID = 1L;

    private String equipMgrOID;

    public void setEquipMgrOID(String equipMgrOID) {
        this.equipMgrOID = equipMgrOID;
    }

    private List<QOSServicePolicy> policies;

    public void setPolicies(List<QOSServicePolicy> policies) {
        this.policies = policies;
    }

    public List<QOSServicePolicy> getPolicies() {
        return policies;
    }
}
