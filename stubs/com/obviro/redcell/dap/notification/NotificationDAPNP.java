// Stand-in for the host platform: the settings of the event history aging policy, as stored (XML).
package com.obviro.redcell.dap.notification;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
public class NotificationDAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private int retentionPeriod;

    public void setRetentionPeriod(int retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }
}
