// Stand-in for the host platform: OWMutatorException.
package com.obviro.runtime;

public class OWMutatorException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWMutatorException() {
    }

    public OWMutatorException(String message) {
        super(message);
    }
}
