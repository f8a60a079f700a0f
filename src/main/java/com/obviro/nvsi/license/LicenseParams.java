/*
 * Adds one RTMInfo to the generic licence list result; it stays null until setRtmInfo is called.
 */
package com.obviro.nvsi.license;

import com.obviro.nvsi.transport.SimpleModelParams;

/**
 * The licences, with the right-to-manage summary.
 */
public class LicenseParams extends SimpleModelParams<License> {
    private static final long serialVersionUID = 1L;

    private RTMInfo rtmInfo;

    public RTMInfo getRtmInfo() {
        return rtmInfo;
    }

    public void setRtmInfo(RTMInfo rtmInfo) {
        this.rtmInfo = rtmInfo;
    }
}
