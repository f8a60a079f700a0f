// Stand-in for the host platform: OWUserException.
package com.obviro.common.exception;

public class OWUserException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWUserException() {
    }

    public OWUserException(String message) {
        super(message);
    }

    public void createStackTrace() {
    }
}
