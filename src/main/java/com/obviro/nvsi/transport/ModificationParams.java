/*
 * Reports the result of a save: an NVSError that is null on success, the id of the saved entity,
 * and messages about single fields.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

/**
 * The result of a save.
 */
public class ModificationParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Only the response decides success, so field messages may be present on a successful save.
     */
    public boolean isSuccess() {
        return response == null;
    }

    private NVSError response;

    public NVSError getResponse() {
        return response;
    }

    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public String getEntityId() {
        return entityId;
    }

    /** Messages about the fields of the saved object, by field name. */
    private Map<String, String> messages = new HashMap<String, String>();

    /**
     * A second message for the same field replaces the first; the HashMap keeps no order of
     * fields.
     */
    public void addMessage(String field, String message) {
        messages.put(field, message);
    }

    public Map<String, String> getMessages() {
        return messages;
    }

    public boolean hasError() {
        return response != null;
    }
}
