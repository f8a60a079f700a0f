// Stand-in for the host platform: OWSecurityException.
package com.obviro.core.security;

public class OWSecurityException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWSecurityException() {
    }

    public OWSecurityException(String message) {
        super(message);
    }
}
