// Stand-in for the host platform: key metric values collected from a device.
package com.obviro.redcell.ddi.service.kpi;


import java.util.Map;
public class KPICollectedData {

    private Map<String,?> collectedData;

    public void setCollectedData(Map<String,?> collectedData) {
        this.collectedData = collectedData;
    }

    private String oID;

    public void setOID(String oID) {
        this.oID = oID;
    }

    public Map<String,?> getCollectedData() {
        return collectedData;
    }
}
