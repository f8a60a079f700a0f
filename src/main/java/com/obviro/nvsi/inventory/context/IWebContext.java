/*
 * Exposes a web context's key, entity type and id, with setters for the type, the id and the
 * sender type.
 */
package com.obviro.nvsi.inventory.context;

public interface IWebContext {

    String getContextKey();

    String getEntityType();

    String getId();

    void setId(String entityId);

    void setEntityType(String entityType);

    void setSenderType(String senderType);
}
