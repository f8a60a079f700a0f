// Stand-in for the host platform: the definition of an entity type as handed to clients.
package com.obviro.transport.beans;

import com.obviro.transport.beans.property.AttributeProperty;
import com.obviro.transport.beans.property.EntityTypeProperty;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.filter.Filter;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class BeanInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityType;
    private String name;
    private String description;
    private String icon;
    private int properties;
    private String domainAttributeName;
    private String defaultSummaryColumn;
    private String defaultSortCol;
    private String[] defaultView;
    private List<String> supportedContextEntities;
    private Map<String, AttributeInfo> attributes = new LinkedHashMap<String, AttributeInfo>();

    private Map<String, Filter> filters;
    private NVSError response;

    public String getEntityType() {
        return entityType;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public boolean isPropertySet(EntityTypeProperty property) {
        return (properties & property.getValue()) != 0;
    }

    public String getDomainAttributeName() {
        return domainAttributeName;
    }

    public void setDomainAttributeName(String domainAttributeName) {
        this.domainAttributeName = domainAttributeName;
    }

    public String getDefaultSummaryColumn() {
        return defaultSummaryColumn;
    }

    public void setDefaultSummaryColumn(String defaultSummaryColumn) {
        this.defaultSummaryColumn = defaultSummaryColumn;
    }

    public String getDefaultSortCol() {
        return defaultSortCol;
    }

    public void setDefaultSortCol(String defaultSortCol) {
        this.defaultSortCol = defaultSortCol;
    }

    public String[] getDefaultView() {
        return defaultView;
    }

    public void setDefaultView(String[] defaultView) {
        this.defaultView = defaultView;
    }

    public List<String> getSupportedContextEntities() {
        return supportedContextEntities;
    }

    public void setSupportedContextEntities(List<String> supportedContextEntities) {
        this.supportedContextEntities = supportedContextEntities;
    }

    public Map<String, AttributeInfo> getAttributes() {
        return attributes;
    }

    /** Takes the map itself (a caller may hand an empty map of another type for it to be filled). */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    public void setAttributes(Map attributes) {
        this.attributes = attributes;
    }

    public AttributeInfo getAttribute(String attrName) {
        return attributes == null ? null : attributes.get(attrName);
    }

    /** The attributes that are not marked NOT_VIEWABLE. */
    public Map<String, AttributeInfo> getViewableAttributes() {
        Map<String, AttributeInfo> viewable = new LinkedHashMap<String, AttributeInfo>();
        if (attributes != null) {
            for (Map.Entry<String, AttributeInfo> e : attributes.entrySet()) {
                if (!e.getValue().isPropertySet(AttributeProperty.NOT_VIEWABLE)) {
                    viewable.put(e.getKey(), e.getValue());
                }
            }
        }
        return viewable;
    }

    public Map<String, Filter> getFilters() {
        return filters;
    }

    public void setFilters(Map<String, Filter> filters) {
        this.filters = filters;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean hasError() {
        return response != null;
    }
}
