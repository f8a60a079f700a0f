// Stand-in for the host platform: a set-valued attribute of an inventory object.
package com.obviro.core.buscomp.datatransport;

import com.obviro.runtime.OWSet;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.ListAttribute;
import java.util.Collection;

public class OWBCDTSetAttr extends OWBCDTAttribute {

    private DataType elementType;

    private OWBCDTReferenceOIDAttr templateAttr;

    public OWBCDTSetAttr(String name, DataType elementType, Object value) {
        super(name, DataType.SET, null);
        this.elementType = elementType == null ? DataType.STRING : elementType;
        setValue(value);
    }

    public DataType getElementType() {
        return elementType;
    }

    /** For sets of OIDs: the attribute each element follows. */
    public OWBCDTReferenceOIDAttr getTemplateAttr() {
        return templateAttr;
    }

    public void setTemplateAttr(OWBCDTReferenceOIDAttr templateAttr) {
        this.templateAttr = templateAttr;
    }

    /** A collection is kept as an OWSet. */
    @SuppressWarnings({ "unchecked", "rawtypes" })
    @Override
    public void setValue(Object value) {
        super.setValue(value instanceof Collection && !(value instanceof OWSet) ? new OWSet((Collection) value) : value);
    }

    @Override
    public IAttribute getTransportAttribute() {
        OWSet<?> set = (OWSet<?>) getValue();
        ListAttribute attr = new ListAttribute(getName(), getLabel(), elementType, set == null ? null : set.getCollection());
        if (templateAttr != null) {
            attr.setTemplate((com.obviro.transport.attributes.type.IReferenceOIDAttribute) templateAttr.getTransportAttribute());
        }
        return attr;
    }
}
