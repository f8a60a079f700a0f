// Stand-in for the host platform: an attribute value of an inventory object (name, type, value).
package com.obviro.core.buscomp.datatransport;

import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.BaseAttribute;
import com.obviro.transport.attributes.type.StringAttribute;
import com.obviro.core.buscomp.interfaces.IOWBCDTAttribute;
import com.obviro.core.buscomp.properties.OWBCDTAttrProp;
import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class OWBCDTAttribute implements IOWBCDTAttribute, Cloneable {

    private String name;

    private String label;

    private DataType dataType;

    private Object value;

    private long lastTouched;

    private Map<String, Boolean> properties = new HashMap<String, Boolean>();

    public OWBCDTAttribute() {
    }

    public OWBCDTAttribute(String name, DataType dataType, Object value) {
        this.name = name;
        this.dataType = dataType;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getLabel() {
        return label == null ? name : label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public DataType getDataType() {
        return dataType;
    }

    public Object getValue() {
        return value;
    }

    /** The value as the store keeps it. */
    public Object getDatabaseValue(Object descriptor) {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }

    public String getValueAsString() {
        return value == null ? null : String.valueOf(value);
    }

    public long getLastTouched() {
        return lastTouched;
    }

    public void setLastTouched(long lastTouched) {
        this.lastTouched = lastTouched;
    }

    public boolean isAttributePropertySet(String property) {
        return Boolean.TRUE.equals(properties.get(property));
    }

    public void setAttributeProperty(String property, Boolean value) {
        properties.put(property, value);
    }

    /** The attribute as handed to clients. */
    public IAttribute getTransportAttribute() {
        IAttribute attr = dataType == DataType.STRING || dataType == null
                ? new StringAttribute(name, getLabel(), value == null ? null : String.valueOf(value))
                : new BaseAttribute(name, getLabel(), dataType, (Serializable) value);
        attr.setLocked(isAttributePropertySet(OWBCDTAttrProp.LOCKED));
        return attr;
    }

    public OWBCDTAttribute copy() {
        try {
            OWBCDTAttribute c = (OWBCDTAttribute) clone();
            c.properties = new HashMap<String, Boolean>(properties);
            return c;
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
