/*
 * Returns the outcome of a validation as a result type, a message and an NVSError, each set
 * independently.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class ValidationParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    /**
     * Null until set; nothing here derives it from the message or the response.
     */
    private ValidationResultType result;

    public void setResult(ValidationResultType result) {
        this.result = result;
    }

    public ValidationResultType getResult() {
        return result;
    }

    /**
     * Kept apart from the result, so a call can carry a ValidationResultType and an NVSError at
     * once.
     */
    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public NVSError getResponse() {
        return response;
    }
}
