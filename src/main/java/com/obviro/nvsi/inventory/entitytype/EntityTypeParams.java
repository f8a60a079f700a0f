/*
 * Adds a model slot and a hierarchy slot to what BaseOutParams carries; both stay null until their
 * setters run, and the type parameters leave their contents to the caller.
 */
package com.obviro.nvsi.inventory.entitytype;

import com.obviro.nvsi.transport.BaseOutParams;

/**
 * An entity type model with its attribute hierarchy, or the error that kept them from being read.
 */
public class EntityTypeParams<T, U> extends BaseOutParams {
    private static final long serialVersionUID = 1L;

    private T model;

    private U hierarchy;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public U getHierarchy() {
        return hierarchy;
    }

    public void setHierarchy(U hierarchy) {
        this.hierarchy = hierarchy;
    }
}
