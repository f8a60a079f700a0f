// Stand-in for the host platform: an error handed back to a remote caller.
package com.obviro.transport.error;

import java.io.Serializable;

public class NVSError implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSErrorType type;
    private String message;
    private String extendedMessage;

    public NVSError() {
    }

    public static NVSError create(NVSErrorType type, String message) {
        NVSError error = new NVSError();
        error.type = type;
        error.message = message;
        return error;
    }

    public static NVSError create(NVSErrorType type, String message, Throwable cause) {
        NVSError error = create(type, message);
        if (cause != null) {
            error.extendedMessage = cause.toString();
            error.cause = cause;
        }
        return error;
    }

    public NVSErrorType getType() {
        return type;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getMessageText() {
        return message;
    }

    public String getExtendedMessageText() {
        return extendedMessage;
    }

    public boolean isErrorSeverity() {
        return type != NVSErrorType.WARN;
    }

    public boolean isWarningSeverity() {
        return type == NVSErrorType.WARN;
    }

    @Override
    public String toString() {
        return type + ": " + message;
    }

    public void setType(NVSErrorType type) {
        this.type = type;
    }

    /** A code the caller's user interface reads (e.g. a task status). */
    private int userType;

    public int getUserType() {
        return userType;
    }

    public NVSError setUserType(int userType) {
        this.userType = userType;
        return this;
    }

    private Object errorCode;

    public void setErrorCode(Object errorCode) {
        this.errorCode = errorCode;
    }

    /** Kept on this side only: not sent to the caller. */
    private transient Throwable cause;

    public Throwable getCause() {
        return cause;
    }
}
