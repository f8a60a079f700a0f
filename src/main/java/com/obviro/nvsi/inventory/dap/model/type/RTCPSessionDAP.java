/*
 * Holds the settings of an RTCP session aging policy, each tied by @BeanProperty to the property
 * its annotation names. They are an archive flag, a session retention period, a session data
 * threshold, and separate good, marginal and bad retention periods. All are primitives, so an
 * unset field reads false or 0 rather than null.
 */
package com.obviro.nvsi.inventory.dap.model.type;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;

public class RTCPSessionDAP implements IDAPParams {
    private static final long serialVersionUID = 1L;

    @BeanProperty("Archive")
    private boolean archive;

    public boolean isArchive() {
        return archive;
    }

    public void setArchive(boolean archive) {
        this.archive = archive;
    }

    @BeanProperty("SessionRetentionPeriod")
    private int sessionRetentionPeriod;

    public int getSessionRetentionPeriod() {
        return sessionRetentionPeriod;
    }

    public void setSessionRetentionPeriod(int sessionRetentionPeriod) {
        this.sessionRetentionPeriod = sessionRetentionPeriod;
    }

    @BeanProperty("SessionDataThreshold")
    private int sessionDataThreshold;

    public int getSessionDataThreshold() {
        return sessionDataThreshold;
    }

    public void setSessionDataThreshold(int sessionDataThreshold) {
        this.sessionDataThreshold = sessionDataThreshold;
    }

    /**
     * The good, marginal and bad periods are independent fields. Nothing here orders or checks
     * them against each other or against sessionRetentionPeriod.
     */
    @BeanProperty("GoodRetentionPeriod")
    private int goodRetentionPeriod;

    public int getGoodRetentionPeriod() {
        return goodRetentionPeriod;
    }

    public void setGoodRetentionPeriod(int goodRetentionPeriod) {
        this.goodRetentionPeriod = goodRetentionPeriod;
    }

    @BeanProperty("MarginalRetentionPeriod")
    private int marginalRetentionPeriod;

    public int getMarginalRetentionPeriod() {
        return marginalRetentionPeriod;
    }

    public void setMarginalRetentionPeriod(int marginalRetentionPeriod) {
        this.marginalRetentionPeriod = marginalRetentionPeriod;
    }

    @BeanProperty("BadRetentionPeriod")
    private int badRetentionPeriod;

    public int getBadRetentionPeriod() {
        return badRetentionPeriod;
    }

    public void setBadRetentionPeriod(int badRetentionPeriod) {
        this.badRetentionPeriod = badRetentionPeriod;
    }
}
