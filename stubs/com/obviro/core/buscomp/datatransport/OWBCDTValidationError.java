// Stand-in for the host platform: a validation result with a severity and a message.
package com.obviro.core.buscomp.datatransport;

import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import java.io.Serializable;

public class OWBCDTValidationError implements IOWBCDTValidationError, Serializable {
    private static final long serialVersionUID = 1L;

    public static final int SEVERITY_NONE = 0;
    public static final int SEVERITY_WARNING = 1;
    public static final int SEVERITY_ERROR = 2;

    private final int severity;
    private final String msgCategory;
    private final int msgNum;
    private final String messageText;

    /** A result without error or warning. */
    public OWBCDTValidationError() {
        this(SEVERITY_NONE, null, 0, null);
    }

    public OWBCDTValidationError(int severity, String msgCategory, int msgNum, String messageText) {
        this.severity = severity;
        this.msgCategory = msgCategory;
        this.msgNum = msgNum;
        this.messageText = messageText;
    }

    @Override
    public boolean isErrorSeverity() {
        return severity == SEVERITY_ERROR;
    }

    @Override
    public boolean isWarningSeverity() {
        return severity == SEVERITY_WARNING;
    }

    @Override
    public int getSeverity() {
        return severity;
    }

    @Override
    public String getMessageText() {
        return messageText;
    }

    @Override
    public String getExtendedMessageText() {
        return messageText;
    }

    @Override
    public String getExtendedMessageTextFilteredBySeverity(int minimum) {
        return severity >= minimum ? getExtendedMessageText() : null;
    }

    @Override
    public String getRelevantMessageText() {
        return messageText;
    }

    @Override
    public String getMsgCategory() {
        return msgCategory;
    }

    @Override
    public int getMsgNum() {
        return msgNum;
    }

    @Override
    public String toString() {
        return messageText == null ? "valid" : messageText;
    }
}
