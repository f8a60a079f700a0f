// Stand-in for the host platform: why a compliance policy operation failed, for a policy.
package com.obviro.changemgmt.interfaces.exceptions;

public class CompliancePolicyException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public enum Type {
        UNKNOWN, NOT_FOUND, DISABLED
    }

    public CompliancePolicyException(Type type, String oid, String message) {
        super(type + " (" + oid + "): " + message);
    }
}
