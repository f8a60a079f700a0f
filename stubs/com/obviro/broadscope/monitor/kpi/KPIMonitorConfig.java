// Stand-in for the host platform: the worker configuration of a key metric monitor.
package com.obviro.broadscope.monitor.kpi;


import com.obviro.runtime.IOWBaseBean;
import com.obviro.redcell.ddi.service.kpi.KPIDataType;
import java.util.ArrayList;
import java.util.List;
public class KPIMonitorConfig implements IOWBaseBean {

    private List<KPIDataType> kPIDefs;

    public List<KPIDataType> getKPIDefs() {
        return kPIDefs;
    }

    public void setKPIDefs(List<KPIDataType> kPIDefs) {
        this.kPIDefs = kPIDefs;
    }
}
