/*
 * The result of deleteContainer, carrying an NVSError when the operation fails.
 */
package com.obviro.nvsi.container;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class ContainerOpParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public NVSError getResponse() {
        return response;
    }

    /**
     * True exactly when no error is set, so a new object reports success until setResponse stores
     * a non-null error.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
