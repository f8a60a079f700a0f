// Stand-in for the host platform: a driver that does not implement a request.
package com.obviro.redcell.ddi.common;

public class DDINotImplementedException extends DDIException {
    private static final long serialVersionUID = 1L;

    public DDINotImplementedException() {
    }

    public DDINotImplementedException(String message) {
        super(message);
    }
}
