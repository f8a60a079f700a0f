/*
 * Holds the outcome of a service call as a single NVSError, where null means success and any error
 * means failure.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class BaseOutParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * hasError and isSuccess read the same field, so exactly one of them is true at any time.
     */
    public boolean hasError() {
        return response != null;
    }

    public boolean isSuccess() {
        return response == null;
    }

    public NVSError getResponse() {
        return response;
    }

}
