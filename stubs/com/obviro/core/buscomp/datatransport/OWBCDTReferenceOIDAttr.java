// Stand-in for the host platform: an attribute of an inventory object holding another entity's OID.
package com.obviro.core.buscomp.datatransport;

import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.attributes.type.ReferenceOIDAttribute;

public class OWBCDTReferenceOIDAttr extends OWBCDTAttribute {

    private String referenceEntityType;

    private InvFilterNPC filterConstraints;

    public OWBCDTReferenceOIDAttr(String name, String referenceEntityType, Object value) {
        super(name, DataType.OWOID, value);
        this.referenceEntityType = referenceEntityType;
    }

    public String getReferenceEntityType() {
        return referenceEntityType;
    }

    public InvFilterNPC getFilterConstraints() {
        return filterConstraints;
    }

    public void setFilterConstraints(InvFilterNPC filterConstraints) {
        this.filterConstraints = filterConstraints;
    }

    @Override
    public IAttribute getTransportAttribute() {
        Object v = getValue();
        return new ReferenceOIDAttribute(getName(), getLabel(), referenceEntityType, v == null ? null : String.valueOf(v));
    }
}
