// Stand-in for the host platform: OWException.
package com.obviro.common.exception;

public class OWException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWException() {
    }

    public OWException(String message) {
        super(message);
    }
}
