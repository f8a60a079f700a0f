/*
 * Holds one entity while it is edited: identity fields, an attribute map keyed by name, layout and
 * containment info, and an error slot. Attributes enter through setAttributes or addAttribute,
 * keyed by IAttribute.getName(), and getValue reads values back through that map with an unchecked
 * cast to the caller's type. The containment and association maps stay null until set, whereas the
 * attribute map always exists.
 */
package com.obviro.nvsi.transport.model;

import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.beans.IBeanEntity;
import com.obviro.transport.beans.IEditKey;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.layout.ILayout;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * An inventory entity as a client edits it: its edit key, attributes, layout, containments and
 * associations, and the error of the last validation or save.
 */
public class BeanObject implements IBeanEntity, Serializable {
    private static final long serialVersionUID = 1L;

    private IEditKey editKey;
    private String entityType;
    private String entityID;
    private long domainId;
    private String summary;
    /**
     * Starts true; a new object counts as updateable until setUpdateable(false) is called.
     */
    private boolean updateable = true;
    private boolean isReadOnlyView;
    private List<String> editAttributeNames;
    private ILayout layout;
    /**
     * A LinkedHashMap, so attribute names iterate in the order first added.
     */
    private Map<String, IAttribute> attributes = new LinkedHashMap<String, IAttribute>();
    /**
     * Null until set, unlike the attribute map; callers must check before iterating.
     */
    private Map<String, ContainmentInfo> containmentInfo;
    private Map<String, ContainmentInfo> associatesInfo;
    /**
     * Null when the last validation or save gave no error.
     */
    private NVSError error;

    public BeanObject() {
    }

    /**
     * Only the edit key is set; the other fields keep their defaults.
     */
    public BeanObject(IEditKey editKey) {
        this.editKey = editKey;
    }

    public IEditKey getEditKey() {
        return editKey;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public long getDomainId() {
        return domainId;
    }

    public void setDomainId(long domainId) {
        this.domainId = domainId;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public boolean isUpdateable() {
        return updateable;
    }

    public void setUpdateable(boolean updateable) {
        this.updateable = updateable;
    }

    public boolean isReadOnlyView() {
        return isReadOnlyView;
    }

    public void setIsReadOnlyView(boolean isReadOnlyView) {
        this.isReadOnlyView = isReadOnlyView;
    }

    public List<String> getEditAttributeNames() {
        return editAttributeNames;
    }

    public void setEditAttributeNames(List<String> editAttributeNames) {
        this.editAttributeNames = editAttributeNames;
    }

    public ILayout getLayout() {
        return layout;
    }

    public void setLayout(ILayout layout) {
        this.layout = layout;
    }

    public Map<String, IAttribute> getAttributes() {
        return attributes;
    }

    /** Replaces the attributes, keyed by their names. */
    public void setAttributes(List<IAttribute> list) {
        // A fresh map drops every earlier attribute; list must not be null.
        attributes = new LinkedHashMap<String, IAttribute>();
        // When two attributes share a name the later one wins, but the name keeps the place of its
        // first occurrence.
        for (IAttribute a : list) {
            attributes.put(a.getName(), a);
        }
    }

    public void addAttribute(IAttribute attribute) {
        // Replaces any attribute of the same name, keeping that name's place in the order.
        attributes.put(attribute.getName(), attribute);
    }

    public boolean hasAttribute(String name) {
        return attributes.containsKey(name);
    }

    public IAttribute getAttribute(String name) {
        return attributes.get(name);
    }

    public Set<String> getAttributeNames() {
        // The returned key set is a view of the map, so removing a name from it removes that
        // attribute.
        return attributes.keySet();
    }

    /** The attribute's value; null when the object has no such attribute. */
    @SuppressWarnings("unchecked")
    @Override
    public <T> T getValue(String name) {
        // Null from this lookup and a stored null value give the same result; hasAttribute tells
        // the two apart.
        IAttribute a = attributes.get(name);
        // The cast is unchecked, so a wrong T surfaces as a ClassCastException where the caller
        // assigns the result.
        return a == null ? null : (T) a.getValue();
    }

    public <T> T getTypedValue(String name) {
        // Delegates to getValue and behaves identically.
        return getValue(name);
    }

    public Map<String, ContainmentInfo> getContainmentInfo() {
        return containmentInfo;
    }

    public void setContainmentInfo(Map<String, ContainmentInfo> containmentInfo) {
        this.containmentInfo = containmentInfo;
    }

    public Map<String, ContainmentInfo> getAssociatesInfo() {
        return associatesInfo;
    }

    public void setAssociatesInfo(Map<String, ContainmentInfo> associatesInfo) {
        this.associatesInfo = associatesInfo;
    }

    public NVSError getError() {
        return error;
    }

    public void setError(NVSError error) {
        this.error = error;
    }
}
