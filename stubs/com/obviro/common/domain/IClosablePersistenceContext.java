// Stand-in for the host platform: a persistence context that is closed after a call.
package com.obviro.common.domain;

public interface IClosablePersistenceContext {
    void close();
}
