// Stand-in for the host platform: a unit of work on the host's persistence.
package com.obviro.common.domain;

public interface IUnitOfWork {
    void commit();

    void rollback();
}
