// Stand-in for the host platform: the parameters of the rule that lists the key values of monitor targets.
package com.obviro.redcell.rci.monitor;


import com.obviro.runtime.OWSet;
public class GetKeyValuesParams {

    private String monitorKeyType;

    public void setMonitorKeyType(String monitorKeyType) {
        this.monitorKeyType = monitorKeyType;
    }

    private OWSet<String> entityOIDs;

    public OWSet<String> getEntityOIDs() {
        return entityOIDs;
    }

    public void setEntityOIDs(OWSet<String> entityOIDs) {
        this.entityOIDs = entityOIDs;
    }
}
