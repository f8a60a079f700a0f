// Stand-in for the host platform: a device driver failure.
package com.obviro.redcell.ddi.common;

public class DDIException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DDIException() {
    }

    public DDIException(String message) {
        super(message);
    }
}
