/*
 * Unchecked exception for service failures that can carry an NVSErrorType; create turns any
 * Throwable into one, passing an existing NVServiceException through unchanged.
 */
package com.obviro.nvsi.transport.exception;


import com.obviro.transport.error.NVSErrorType;
public class NVServiceException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public NVServiceException() {
    }

    public NVServiceException(String message) {
        super(message);
    }

    /**
     * Null when one of the two constructors without a type was used.
     */
    private NVSErrorType errorType;

    public NVServiceException(NVSErrorType errorType, String message, Throwable cause) {
        super(message, cause);
        this.errorType = errorType;
    }

    public NVServiceException(NVSErrorType errorType, String message) {
        super(message);
        this.errorType = errorType;
    }

    public NVSErrorType getErrorType() {
        return errorType;
    }

    /** The exception itself when it is an NVServiceException, else an ERROR with its message. */
    public static NVServiceException create(Throwable e) {
        // e must not be null: null fails this test and then e.getMessage() throws.
        if (e instanceof NVServiceException) {
            return (NVServiceException) e;
        }
        // Any other throwable becomes the cause, with type ERROR and its message, which may itself
        // be null.
        return new NVServiceException(NVSErrorType.ERROR, e.getMessage(), e);
    }
}
