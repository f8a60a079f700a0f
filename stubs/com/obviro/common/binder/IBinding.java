// Stand-in for the host platform: one entry of the Factory's bindings.
package com.obviro.common.binder;

public interface IBinding<T> {
    Key<T> getKey();
}
