// Stand-in for the host platform: a module of bindings.
package com.obviro.common.binder;

public interface IModule {
    void configure(Factory.Binder binder);
}
