/*
 * Returns the binder's instance for an interface and creates the binding on demand. If the factory
 * has no binding, the class named by the interface's @Binding or @Service annotation is bound
 * through a one-off module, and the lookup is tried again. Null means no implementation could be
 * found or bound.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.AbstractModule;
import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.IModule;
import com.obviro.core.config.annotations.Binding;
import com.obviro.core.config.annotations.Service;

public class FactoryBindingUtil {
    /**
     * Static and synchronized, so concurrent first requests run one at a time and a later caller
     * finds the binding an earlier one loaded.
     */
    public static synchronized <T> T createBindingOrGet(Class<T> bindingIface) {
        try {
            return (T) Factory.getInstance(bindingIface);
        } catch (ConfigurationException e) {
            return loadBinding(bindingIface);
        }
    }
    
    private static <T> T loadBinding(final Class<T> bindingIface) {
        final Class<T> implClazz = getImpl(bindingIface);
        if (implClazz != null) {
            synchronized (bindingIface) {
                Factory.loadModules(new IModule[] { new AbstractModule() {
                    protected void configure() {
                        bind(bindingIface).to(implClazz);
                    }
                } });
            }
            try {
                // If the lookup still fails after loading, null is returned instead of an
                // exception.
                return (T) Factory.getInstance(bindingIface);
            } catch (ConfigurationException e) {
                return null;
            }
        }
        return null;
    }
    
    private static <T> Class<T> getImpl(Class<T> bindingIface) {
        // @Binding is used when its class loads; if it is absent or its class is missing, @Service
        // is tried. No annotation or no loadable class gives null.
        Binding binding = bindingIface.getAnnotation(Binding.class);
        if (binding != null)
            try {
                return (Class<T>) Class.forName(binding.value());
            } catch (ClassNotFoundException e) {
                // fall back to the @Service annotation
            }
        Service service = bindingIface.getAnnotation(Service.class);
        if (service != null) {
            try {
                return (Class<T>) Class.forName(service.value());
            } catch (ClassNotFoundException e) {
                return null;
            }
        }
        return null;
    }
}
