// Stand-in for the host platform: the dependency container that modules bind into.
package com.obviro.common.binder;

import com.obviro.server.ApplicationServer;
import com.obviro.server.IApplicationServer;
import com.obviro.transport.messaging.RemoteContext;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Factory {
    private static final Map<Key<?>, BindingBuilder<?>> BINDINGS = new LinkedHashMap<Key<?>, BindingBuilder<?>>();

    static {
        // What the host itself binds before any module of the application loads.
        ApplicationServer server = new ApplicationServer();
        new Binder().bind(IApplicationServer.class).toInstance(server);
        new Binder().bind(ApplicationServer.class).toInstance(server);
    }

    private Factory() {
    }

    /** Collects the bindings a module declares. */
    public static final class Binder {
        public <T> BindingBuilder<T> bind(Class<T> type) {
            return new BindingBuilder<T>(type);
        }
    }

    /** One binding: registered under its key as soon as its target is set. */
    public static final class BindingBuilder<T> implements IBinding<T> {
        private Key<T> key;
        private Class<?> impl;
        private Object instance;
        private boolean singleton;

        BindingBuilder(Class<T> type) {
            this.key = Key.get(type);
        }

        public BindingBuilder<T> as(String name) {
            key = Key.get(key.getType(), name);
            return this;
        }

        public BindingBuilder<T> to(Class<?> impl) {
            this.impl = impl;
            register();
            return this;
        }

        public BindingBuilder<T> toInstance(Object instance) {
            this.instance = instance;
            register();
            return this;
        }

        public BindingBuilder<T> asSingleton() {
            singleton = true;
            return this;
        }

        @Override
        public Key<T> getKey() {
            return key;
        }

        private void register() {
            synchronized (BINDINGS) {
                BINDINGS.put(key, this);
            }
        }

        synchronized Object provide() {
            if (instance != null) {
                return instance;
            }
            Object created = create(impl);
            if (singleton) {
                instance = created;
            }
            return created;
        }
    }

    public static void loadModules(IModule[] modules) {
        Binder binder = new Binder();
        for (IModule module : modules) {
            module.configure(binder);
        }
    }

    public static Map<Key<?>, IBinding<?>> getBindings() {
        synchronized (BINDINGS) {
            return new LinkedHashMap<Key<?>, IBinding<?>>(BINDINGS);
        }
    }

    @SuppressWarnings("unchecked")
    public static <T> List<IBinding<T>> findBindingsByType(Class<T> type) {
        List<IBinding<T>> found = new ArrayList<IBinding<T>>();
        for (IBinding<?> binding : getBindings().values()) {
            if (binding.getKey().getType() == type) {
                found.add((IBinding<T>) binding);
            }
        }
        return found;
    }

    public static <T> T getInstance(Class<T> type) {
        return lookup(Key.get(type));
    }

    public static <T> T getNamedInstance(Class<T> type, String name) {
        return lookup(Key.get(type, name));
    }

    @SuppressWarnings("unchecked")
    private static <T> T lookup(Key<T> key) {
        BindingBuilder<?> binding;
        synchronized (BINDINGS) {
            binding = BINDINGS.get(key);
        }
        if (binding == null) {
            throw new ConfigurationException("No binding for " + key.getType().getName()
                    + (key.getName() == null ? "" : " named " + key.getName()));
        }
        return (T) binding.provide();
    }

    /** Builds the class with its no-arg constructor and fills its @Inject fields. */
    static Object create(Class<?> impl) {
        try {
            java.lang.reflect.Constructor<?> ctor = impl.getDeclaredConstructor();
            ctor.setAccessible(true);
            Object created = ctor.newInstance();
            for (Class<?> c = impl; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    if (field.isAnnotationPresent(Inject.class) && !Modifier.isStatic(field.getModifiers())) {
                        field.setAccessible(true);
                        field.set(created, field.getType() == RemoteContext.class
                                ? RemoteContext.getCurrent() : getInstance(field.getType()));
                    }
                }
            }
            return created;
        } catch (ConfigurationException e) {
            throw e;
        } catch (Exception e) {
            throw new ConfigurationException("Cannot create " + impl.getName(), e);
        }
    }
}
