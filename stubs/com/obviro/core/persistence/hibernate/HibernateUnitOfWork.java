// Stand-in for the host platform: the thread's unit of work. The stand-in keeps its data in
// memory and opens none, so there is never one to commit.
package com.obviro.core.persistence.hibernate;

import com.obviro.common.domain.IUnitOfWork;

public final class HibernateUnitOfWork {
    private HibernateUnitOfWork() {
    }

    public static IUnitOfWork get() {
        return null;
    }
}
