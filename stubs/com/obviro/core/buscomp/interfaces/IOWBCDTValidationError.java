// Stand-in for the host platform: the result of validating an inventory object.
package com.obviro.core.buscomp.interfaces;

public interface IOWBCDTValidationError {

    boolean isErrorSeverity();

    boolean isWarningSeverity();

    int getSeverity();

    String getMessageText();

    String getExtendedMessageText();

    String getRelevantMessageText();

    String getMsgCategory();

    int getMsgNum();

    /** The extended message when this result is at least of the given severity, else null. */
    String getExtendedMessageTextFilteredBySeverity(int severity);
}
