// Stand-in for the host platform: an inventory entity as handed to clients: id, type and attributes.
package com.obviro.transport.beans;

import com.obviro.transport.error.NVSErrorType;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

public class BeanEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityID;
    private String entityType;
    private Map<String, BeanAttribute> attributes = new LinkedHashMap<String, BeanAttribute>();
    private NVSErrorType errorState;

    public String getEntityID() {
        return entityID;
    }

    public void setEntityID(String entityID) {
        this.entityID = entityID;
    }

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public Map<String, BeanAttribute> getAttributes() {
        return attributes;
    }

    public void setAttributes(Map<String, BeanAttribute> attributes) {
        this.attributes = attributes;
    }

    public void addAttribute(BeanAttribute attr) {
        attributes.put(attr.getName(), attr);
    }

    public boolean hasAttribute(String name) {
        return attributes != null && attributes.containsKey(name);
    }

    public Set<String> getAttributeNames() {
        return attributes.keySet();
    }

    /** The attribute's value as text, or null. */
    public String getValue(String name) {
        BeanAttribute attr = attributes == null ? null : attributes.get(name);
        return attr == null || attr.getValue() == null ? null : String.valueOf(attr.getValue());
    }

    /** The attribute's value as the Java type of its data type, or null. */
    @SuppressWarnings("unchecked")
    public <T> T getTypedValue(String name) {
        BeanAttribute attr = attributes == null ? null : attributes.get(name);
        return attr == null ? null : (T) attr.getTypedValue();
    }

    public NVSErrorType getErrorState() {
        return errorState;
    }

    public void setErrorState(NVSErrorType errorState) {
        this.errorState = errorState;
    }

    public void clearErrorState() {
        errorState = null;
    }
}
