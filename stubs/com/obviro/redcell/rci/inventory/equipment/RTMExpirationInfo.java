// Stand-in for the host platform: one expiry of licensed right-to-manage counts.
package com.obviro.redcell.rci.inventory.equipment;

import java.util.Date;

public class RTMExpirationInfo {

    private Date expirationDate;

    public Date getExpirationDate() {
        return expirationDate;
    }

    private int rtmTotalBefore;

    public int getRtmTotalBefore() {
        return rtmTotalBefore;
    }

    private int rtmTotalAfter;

    public int getRtmTotalAfter() {
        return rtmTotalAfter;
    }
}
