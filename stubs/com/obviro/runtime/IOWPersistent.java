// Stand-in for the host platform: an object kept by the object store under its handle.
package com.obviro.runtime;

import com.obviro.common.utility.OWOID;

public interface IOWPersistent {
    default OWOID getHandle() {
        return OWBean.handleOf(this);
    }
}
