// Stand-in for the host platform: the settings of the alarm aging policy, as stored (XML).
package com.obviro.assure.alarm;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
public class AlarmDAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private int retentionPeriod;

    public void setRetentionPeriod(int retentionPeriod) {
        this.retentionPeriod = retentionPeriod;
    }
}
