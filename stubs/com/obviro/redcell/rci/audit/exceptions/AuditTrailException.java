// Stand-in for the host platform: AuditTrailException.
package com.obviro.redcell.rci.audit.exceptions;

public class AuditTrailException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public AuditTrailException() {
    }

    public AuditTrailException(String message) {
        super(message);
    }
}
