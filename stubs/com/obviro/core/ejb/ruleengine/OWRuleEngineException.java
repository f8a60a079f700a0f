// Stand-in for the host platform: OWRuleEngineException.
package com.obviro.core.ejb.ruleengine;

public class OWRuleEngineException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWRuleEngineException() {
    }

    public OWRuleEngineException(String message) {
        super(message);
    }

    public OWRuleEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
