// Stand-in for the host platform: an attribute holding the OID of an entity of a given type.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.DataType;
import com.obviro.transport.filter.Filter;

public class ReferenceOIDAttribute extends BaseAttribute implements IReferenceOIDAttribute {
    private static final long serialVersionUID = 1L;

    private String referenceEntityType;
    private Filter filterContraint;

    public ReferenceOIDAttribute() {
    }

    public ReferenceOIDAttribute(String name, String label, String referenceEntityType, String oid) {
        super(name, label, DataType.OWOID, oid);
        this.referenceEntityType = referenceEntityType;
    }

    @Override
    public void setFilterContraint(Filter filter) {
        this.filterContraint = filter;
    }
}
