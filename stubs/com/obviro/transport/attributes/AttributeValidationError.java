// Stand-in for the host platform: a validation message for one attribute.
package com.obviro.transport.attributes;

import java.io.Serializable;

public class AttributeValidationError implements Serializable {
    private static final long serialVersionUID = 1L;

    private String attributeName;
    private String message;

    public AttributeValidationError() {
    }

    public AttributeValidationError(String attributeName, String message) {
        this.attributeName = attributeName;
        this.message = message;
    }

    public String getAttributeName() {
        return attributeName;
    }

    public String getMessage() {
        return message;
    }
}
