// Stand-in for the host platform: a query for the object with the given identifier.
package com.obviro.core.bom;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.IOWBean;

public class OWBOMQueryByOWOID extends OWBOMQuery {
    private static final long serialVersionUID = 1L;

    private final OWOID oid;

    public OWBOMQueryByOWOID(OWOID oid) {
        super(null);
        this.oid = oid;
    }

    @Override
    protected boolean accepts(IOWBean bean) {
        return bean.getHandle().equals(oid);
    }

    @Override
    public String toString() {
        return String.valueOf(oid);
    }
}
