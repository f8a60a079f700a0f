// Stand-in for the host platform: a transport attribute with name, label, type, value and state.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.AttributeValidationError;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class BaseAttribute implements IAttribute {
    private static final long serialVersionUID = 1L;

    private String name;
    private String label;
    private DataType type;
    private Serializable value;
    private boolean locked;
    private List<AttributeValidationError> errors = new ArrayList<AttributeValidationError>();
    private HashMap<String, Boolean> properties = new HashMap<String, Boolean>();

    public BaseAttribute() {
    }

    public BaseAttribute(String name, String label, DataType type, Serializable value) {
        this.name = name;
        this.label = label;
        this.type = type;
        this.value = value;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public String getLabel() {
        return label;
    }

    @Override
    public DataType getType() {
        return type;
    }

    @Override
    public Serializable getValue() {
        return value;
    }

    @Override
    public void setValue(Serializable value) {
        this.value = value;
    }

    @Override
    public String getValueAsString() {
        return value == null ? null : String.valueOf(value);
    }

    @Override
    public boolean isLocked() {
        return locked;
    }

    @Override
    public void setLocked(boolean locked) {
        this.locked = locked;
    }

    @Override
    public void addError(AttributeValidationError error) {
        if (error == null) {
            errors.clear();
        } else {
            errors.add(error);
        }
    }

    @Override
    public List<AttributeValidationError> getErrors() {
        return errors;
    }

    @Override
    public IAttribute setProperty(String property, boolean value) {
        properties.put(property, value);
        return this;
    }

    @Override
    public boolean isPropertySet(String property) {
        return Boolean.TRUE.equals(properties.get(property));
    }
}
