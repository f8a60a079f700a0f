// Stand-in for the host platform: an attribute whose value is one of a map of codes to texts.
package com.obviro.core.buscomp.datatransport;

import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.CodedValueAttribute;
import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

public class OWBCDTMappedCodedValueAttr extends OWBCDTAttribute {

    private Map<?, ?> validValueMap;

    public OWBCDTMappedCodedValueAttr(String name, Map<?, ?> validValueMap, Object value) {
        super(name, DataType.CODED_VALUE, value);
        this.validValueMap = validValueMap;
    }

    public Map<?, ?> getValidValueMap() {
        return validValueMap;
    }

    @Override
    public IAttribute getTransportAttribute() {
        Map<String, String> texts = new LinkedHashMap<String, String>();
        if (validValueMap != null) {
            for (Map.Entry<?, ?> e : validValueMap.entrySet()) {
                texts.put(String.valueOf(e.getKey()), String.valueOf(e.getValue()));
            }
        }
        return new CodedValueAttribute(getName(), getLabel(), (Serializable) getValue(), texts);
    }

    /** The code of the value: the value itself when it is a code, else the code whose text it is. */
    @Override
    public Object getDatabaseValue(Object descriptor) {
        Object value = getValue();
        if (validValueMap != null && value != null && !validValueMap.containsKey(value)) {
            for (Map.Entry<?, ?> e : validValueMap.entrySet()) {
                if (value.equals(e.getValue())) {
                    return e.getKey();
                }
            }
        }
        return value;
    }
}
