// Stand-in for the host platform: the worker configuration of an IP SLA monitor.
package com.obviro.broadscope.monitor.ipsla;


import com.obviro.runtime.IOWBaseBean;
import java.util.ArrayList;
import java.util.List;
public class IPSLAMonitorConfig implements IOWBaseBean {

    private List<String> jitterOIDList;

    public List<String> getJitterOIDList() {
        return jitterOIDList;
    }

    public void setJitterOIDList(List<String> jitterOIDList) {
        this.jitterOIDList = jitterOIDList;
    }
}
