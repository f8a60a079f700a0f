// Stand-in for the host platform: an error of a performance query.
package com.obviro.broadscope.pmi.performance;

import java.io.Serializable;

public class APMError implements Serializable {
    private static final long serialVersionUID = 1L;

    private String message;

    private Throwable cause;

    public APMError(String message, Throwable cause) {
        this.message = message;
        this.cause = cause;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public Throwable getCause() {
        return cause;
    }
}
