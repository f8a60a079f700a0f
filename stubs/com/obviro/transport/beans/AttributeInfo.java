// Stand-in for the host platform: the definition of an attribute as handed to clients.
package com.obviro.transport.beans;

import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.property.AttributeProperty;
import java.io.Serializable;
import java.util.HashMap;

public class AttributeInfo implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attrName;
    private String name;
    private String description;
    private String defaultValue;
    private int type;
    private int properties;
    private HashMap<String, String> validValues;
    private AttributeConstraints constraints = new AttributeConstraints();

    public AttributeInfo() {
    }

    public AttributeInfo(String attrName) {
        this.attrName = attrName;
    }

    public static AttributeInfo of(String attrName) {
        return new AttributeInfo(attrName);
    }

    public static AttributeInfo of(String attrName, String name, DataType type) {
        AttributeInfo info = new AttributeInfo(attrName);
        info.setName(name);
        info.setType(type == null ? 0 : type.value());
        return info;
    }

    public String getAttrName() {
        return attrName;
    }

    public void setAttrName(String attrName) {
        this.attrName = attrName;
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

    public String getDefaultValue() {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue) {
        this.defaultValue = defaultValue;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public boolean isPropertySet(AttributeProperty property) {
        return (properties & property.getValue()) != 0;
    }

    public HashMap<String, String> getValidValues() {
        return validValues;
    }

    public void setValidValues(HashMap<String, String> validValues) {
        this.validValues = validValues;
    }

    public AttributeConstraints getConstraints() {
        return constraints;
    }

    public void setConstraints(AttributeConstraints constraints) {
        this.constraints = constraints;
    }
}
