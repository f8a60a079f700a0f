// Stand-in for the host platform: the settings of the adaptive CLI aging policy, as stored (XML).
package com.obviro.redcell.activeconfig.inventory.dap;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
public class DAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private int retentionPeriod;

    public void setRetentionPeriod(int retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }
}
