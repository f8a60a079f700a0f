// Stand-in for the host platform: an error of the inventory, optionally with a message number.
package com.obviro.redcell.rci.inventory.base;

public class InvException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    private String msgCategory;
    private int msgNum;

    public InvException() {
    }

    public InvException(String message) {
        super(message);
    }

    /** An error with message msgNum of msgCategory; cause and its detail text may be null. */
    public InvException(Throwable cause, String detail, String msgCategory, int msgNum, int severity) {
        this(cause, detail, msgCategory, msgNum, severity, null);
    }

    public InvException(Throwable cause, String detail, String msgCategory, int msgNum, int severity, String message) {
        super(message != null ? message : detail != null ? detail : cause != null ? cause.getMessage() : msgCategory + " " + msgNum, cause);
        this.msgCategory = msgCategory;
        this.msgNum = msgNum;
    }

    public String getMsgCategory() {
        return msgCategory;
    }

    public int getMsgNum() {
        return msgNum;
    }
}
