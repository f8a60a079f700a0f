// Stand-in for the host platform: a typed attribute of an object being edited by a client.
package com.obviro.transport.attributes;

import java.io.Serializable;
import java.util.List;

public interface IAttribute extends Serializable {

    String getName();

    String getLabel();

    DataType getType();

    Serializable getValue();

    void setValue(Serializable value);

    String getValueAsString();

    boolean isLocked();

    void setLocked(boolean locked);

    /** Adds a validation error; null clears the errors. */
    void addError(AttributeValidationError error);

    List<AttributeValidationError> getErrors();

    IAttribute setProperty(String property, boolean value);

    boolean isPropertySet(String property);
}
