/*
 * Implements IWebContext and IDataContext on one set of fields. An entity type set through either
 * interface is therefore the same value. The context key comes only from the one-argument
 * constructor; the no-argument constructor leaves it null.
 */
package com.obviro.nvsi.inventory.context;

import com.obviro.redcell.container.context.IDataContext;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;


/**
 * A context that a client registered under a key: the entity type and the entity in its view. The
 * context manager keeps it as the data context of that key.
 */
public class WebContext implements Serializable, IWebContext, IDataContext {
    private static final long serialVersionUID = 1L;

    private String contextKey;
    private String entityType;
    private String id;
    private String senderType;
    /**
     * Starts as an empty list, so getContextItems returns null only after setContext has been
     * passed null.
     */
    private List<String> contextItems = new ArrayList<String>();

    public WebContext() {
    }

    public WebContext(String key) {
        this.contextKey = key;
    }

    @Override
    public String getContextKey() {
        return contextKey;
    }

    @Override
    public String getEntityType() {
        return entityType;
    }

    @Override
    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    @Override
    public String getId() {
        return id;
    }

    @Override
    public void setId(String id) {
        this.id = id;
    }

    public String getSenderType() {
        return senderType;
    }

    @Override
    public void setSenderType(String senderType) {
        this.senderType = senderType;
    }

    /**
     * Returns the list itself, so a caller that adds to it changes this context.
     */
    @Override
    public List<String> getContextItems() {
        return contextItems;
    }

    /**
     * Replaces both the entity type and the whole item list. The list passed in is kept as is, not
     * copied.
     */
    @Override
    public void setContext(String entityType, List<String> entityIds) {
        this.entityType = entityType;
        this.contextItems = entityIds;
    }
}
