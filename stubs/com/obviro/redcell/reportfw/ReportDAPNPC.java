// Stand-in for the host platform: the settings of the report aging policy, as stored (XML).
package com.obviro.redcell.reportfw;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSet;
import com.obviro.runtime.OWSoapFactory;
public class ReportDAPNPC extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private boolean allReports;

    public void setAllReports(boolean allReports) {
        this.allReports = allReports;
    }

    private int type;

    public void setType(int type) {
        this.type = type;
    }

    private int value;

    public void setValue(int value) {
        this.value = value;
    }

    private OWSet<String> reportOIDSet;

    public OWSet<String> getReportOIDSet() {
        return reportOIDSet;
    }

    public void setReportOIDSet(OWSet<String> reportOIDSet) {
        this.reportOIDSet = reportOIDSet;
    }
}
