// Stand-in for the host platform: an attribute holding the OID of another entity.
package com.obviro.transport.attributes.type;

import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.filter.Filter;

public interface IReferenceOIDAttribute extends IAttribute {

    void setFilterContraint(Filter filter);
}
