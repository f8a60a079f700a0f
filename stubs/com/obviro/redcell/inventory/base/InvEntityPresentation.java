// Stand-in for the host platform: the presentation of an entity type (the attributes its views show), as kept in the object store.
package com.obviro.redcell.inventory.base;

import com.obviro.runtime.OWBean;
import com.obviro.runtime.OWSet;

public class InvEntityPresentation extends OWBean {
    private static final long serialVersionUID = 1L;

    private String entityType;

    private int scope;

    private OWSet<String> defaultViewAttrNames;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public int getScope() {
        return scope;
    }

    public void setScope(int scope) {
        this.scope = scope;
    }

    public OWSet<String> getDefaultViewAttrNames() {
        return defaultViewAttrNames;
    }

    public void setDefaultViewAttrNames(OWSet<String> defaultViewAttrNames) {
        this.defaultViewAttrNames = defaultViewAttrNames;
    }

}
