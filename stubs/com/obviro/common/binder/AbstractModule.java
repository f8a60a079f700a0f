// Stand-in for the host platform: base of the project's binding modules.
package com.obviro.common.binder;

public abstract class AbstractModule implements IModule {
    private Factory.Binder binder;

    @Override
    public final void configure(Factory.Binder binder) {
        this.binder = binder;
        configure();
    }

    protected abstract void configure();

    protected <T> Factory.BindingBuilder<T> bind(Class<T> type) {
        return binder.bind(type);
    }
}
