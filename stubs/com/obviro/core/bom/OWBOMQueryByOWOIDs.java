// Stand-in for the host platform: a query for the objects with the given identifiers.
package com.obviro.core.bom;

import com.obviro.runtime.IOWBean;

import java.util.Collection;
import java.util.HashSet;
import java.util.Set;

public class OWBOMQueryByOWOIDs extends OWBOMQuery {
    private static final long serialVersionUID = 1L;

    private final Set<String> oids = new HashSet<String>();

    /** The identifiers may be given as OWOIDs or as strings. */
    public OWBOMQueryByOWOIDs(Collection<?> oids) {
        this(oids, null, false);
    }

    public OWBOMQueryByOWOIDs(Collection<?> oids, String className, boolean subclasses) {
        super(className);
        for (Object oid : oids) {
            this.oids.add(String.valueOf(oid));
        }
    }

    /** How deep referenced objects are loaded; the in-memory store holds them whole. */
    public void setDepth(int depth) {
    }

    @Override
    protected boolean accepts(IOWBean bean) {
        return super.accepts(bean) && oids.contains(bean.getHandle().getOID());
    }
}
