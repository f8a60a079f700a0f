// Stand-in for the host platform: an attribute whose value is one of a map of codes to texts.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.DataType;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class CodedValueAttribute extends BaseAttribute {
    private static final long serialVersionUID = 1L;

    private LinkedHashMap<String, String> validValuesMap = new LinkedHashMap<String, String>();

    public CodedValueAttribute() {
    }

    public CodedValueAttribute(String name, String label, Serializable value, Map<String, String> validValues) {
        super(name, label, DataType.CODED_VALUE, value);
        if (validValues != null) {
            validValuesMap.putAll(validValues);
        }
    }

    public Map<String, String> getValidValuesMap() {
        return validValuesMap;
    }
}
