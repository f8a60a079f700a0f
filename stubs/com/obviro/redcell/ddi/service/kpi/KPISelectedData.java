// Stand-in for the host platform: the key metrics asked of a device driver.
package com.obviro.redcell.ddi.service.kpi;

import java.util.ArrayList;
import java.util.List;

public class KPISelectedData {

    private final List<String> selectedKPIs = new ArrayList<String>();

    private String oID;

    private boolean mediationReady;

    public List<String> getSelectedKPIs() {
        return selectedKPIs;
    }

    public void setOID(String oID) {
        this.oID = oID;
    }

    public boolean isMediationReady() {
        return mediationReady;
    }
}
