// Stand-in for the host platform: a persistent bean of the object store.
package com.obviro.runtime;

import java.util.Vector;

public interface IOWBean extends IOWBaseBean, IOWPersistent {
    default Vector<String> readPropertyNames() {
        return OWBaseBean.names(this);
    }

    /** Gives the bean its OID and answers it; a bean has its OID (handle) from its creation. */
    default String assignOID() {
        return getHandle().getOID();
    }
}
