/*
 * Carries the result of starting the MIB service: a MIB count and an NVSError response.
 */
package com.obviro.nvsi.mib.model;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class MibServiceParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts at 0, with response null, until the setters are called.
     */
    private int mibsCount;
    private NVSError response;

    public int getMibsCount() {
        return mibsCount;
    }

    public void setMibsCount(int mibsCount) {
        this.mibsCount = mibsCount;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
