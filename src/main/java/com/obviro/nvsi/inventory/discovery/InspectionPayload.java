/*
 * Pairs a message type with an untyped data object, so a reader must cast data by the type's kind;
 * nothing here checks that the two match.
 */
package com.obviro.nvsi.inventory.discovery;

import java.io.Serializable;

public class InspectionPayload implements Serializable {
    private static final long serialVersionUID = 1L;

    private InspectionMessageType messageType;

    public void setMessageType(InspectionMessageType messageType) {
        this.messageType = messageType;
    }

    private Object data;

    public void setData(Object data) {
        this.data = data;
    }

    public InspectionMessageType getMessageType() {
        return messageType;
    }

    public Object getData() {
        return data;
    }
}
