// Stand-in for the host platform: an error with child errors keyed by list name or object id.
package com.obviro.transport.error;

import java.util.LinkedHashMap;
import java.util.Map;

public class NVSNestedError extends NVSError {
    private static final long serialVersionUID = 1L;

    private String messageSummary;
    private String messageCategory;
    private int messageNumber;
    private Map<String, NVSNestedError> childErrors = new LinkedHashMap<String, NVSNestedError>();

    public static NVSNestedError create(NVSErrorType type, String message) {
        NVSNestedError error = new NVSNestedError();
        error.setType(type);
        error.setMessage(message);
        return error;
    }

    public void addChildError(String key, NVSNestedError childError) {
        childErrors.put(key, childError);
    }

    public Map<String, NVSNestedError> getChildErrors() {
        return childErrors;
    }

    @Override
    public NVSNestedError setUserType(int userType) {
        super.setUserType(userType);
        return this;
    }

    public String getMessageSummary() {
        return messageSummary;
    }

    public NVSNestedError setMessageSummary(String messageSummary) {
        this.messageSummary = messageSummary;
        return this;
    }

    public NVSNestedError setMessageInfo(String messageCategory, int messageNumber) {
        this.messageCategory = messageCategory;
        this.messageNumber = messageNumber;
        return this;
    }

    public String getMessageCategory() {
        return messageCategory;
    }

    public int getMessageNumber() {
        return messageNumber;
    }
}
