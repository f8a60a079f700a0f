// Stand-in for the host platform: OWRuleException.
package com.obviro.runtime;

public class OWRuleException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWRuleException() {
    }

    public OWRuleException(String message) {
        super(message);
    }
}
