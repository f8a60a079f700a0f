// Stand-in for the host platform: the settings of the RTCP session aging policy, as stored (XML).
package com.obviro.rtcp.session;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
public class RTCPSessionDAPNP extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private boolean archive;

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    private int sessionRetentionPeriod;

    public void setSessionRetentionPeriod(int sessionRetentionPeriod) {
        this.sessionRetentionPeriod = sessionRetentionPeriod;
    }

    private int sessionDataThreshold;

    public void setSessionDataThreshold(int sessionDataThreshold) {
        this.sessionDataThreshold = sessionDataThreshold;
    }

    private int goodRetentionPeriod;

    public void setGoodRetentionPeriod(int goodRetentionPeriod) {
        this.goodRetentionPeriod = goodRetentionPeriod;
    }

    private int marginalRetentionPeriod;

    public void setMarginalRetentionPeriod(int marginalRetentionPeriod) {
        this.marginalRetentionPeriod = marginalRetentionPeriod;
    }

    private int badRetentionPeriod;

    public void setBadRetentionPeriod(int badRetentionPeriod) {
        this.badRetentionPeriod = badRetentionPeriod;
    }
}
