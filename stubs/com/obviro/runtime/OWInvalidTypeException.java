// Stand-in for the host platform: OWInvalidTypeException.
package com.obviro.runtime;

public class OWInvalidTypeException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWInvalidTypeException() {
    }

    public OWInvalidTypeException(String message) {
        super(message);
    }
}
