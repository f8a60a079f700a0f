// Stand-in for the host platform: the parameters of the rule that lists a monitor's attribute definitions.
package com.obviro.broadscope.monitor;


import com.obviro.polling.IPollingAttributeDef;
import java.util.List;
public class GetMonitorAttributeDefsParamSet {

    private String monitorOID;

    public void setMonitorOID(String monitorOID) {
        this.monitorOID = monitorOID;
    }

    private List<IPollingAttributeDef> attributeDefs;

    public List<IPollingAttributeDef> getAttributeDefs() {
        return attributeDefs;
    }
}
