// Stand-in for the host platform: OWRangeViolationException.
package com.obviro.runtime;

public class OWRangeViolationException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWRangeViolationException() {
    }

    public OWRangeViolationException(String message) {
        super(message);
    }
}
