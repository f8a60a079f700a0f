// Stand-in for the host platform: the thread's persistence context. The stand-in opens none.
package com.obviro.core.persistence.hibernate;

import com.obviro.common.domain.IClosablePersistenceContext;

public final class HibernatePersistenceContext {
    private HibernatePersistenceContext() {
    }

    public static IClosablePersistenceContext get() {
        return null;
    }
}
