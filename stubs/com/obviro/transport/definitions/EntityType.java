// Stand-in for the host platform: an entity type as a client edits it: its names, access level
// and attribute definitions (beans keyed by their RCDSI-AttributeDefinition_AttrName).
package com.obviro.transport.definitions;

import com.obviro.transport.beans.IBeanEntity;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EntityType<T extends IBeanEntity> implements Serializable {
    private static final long serialVersionUID = 1L;

    public static final String ATTR_NAME = "RCDSI-AttributeDefinition_AttrName";

    private String oid;
    private String name;
    private String displayName;
    private String description;
    private String category;
    private int version;
    private AccessLevel accessLevel;
    private boolean isNew;
    private LinkedHashMap<String, T> attributes = new LinkedHashMap<String, T>();
    private List<String> deletedAttributes = new ArrayList<String>();

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public AccessLevel getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(AccessLevel accessLevel) {
        this.accessLevel = accessLevel;
    }

    public boolean isNew() {
        return isNew;
    }

    public void setNew(boolean isNew) {
        this.isNew = isNew;
    }

    public Map<String, T> getAttributes() {
        return attributes;
    }

    public T getAttribute(String attrName) {
        return attributes.get(attrName);
    }

    public void addAttribute(T attribute) {
        Object name = attribute.getValue(ATTR_NAME);
        attributes.put(name == null ? null : String.valueOf(name), attribute);
    }

    public List<String> getDeletedAttributes() {
        return deletedAttributes;
    }

    public void setDeletedAttributes(List<String> deletedAttributes) {
        this.deletedAttributes = deletedAttributes;
    }
}
