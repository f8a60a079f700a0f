// Stand-in for the host platform: identifies a binding by type and optional name.
package com.obviro.common.binder;

import java.util.Objects;

public final class Key<T> {
    private final Class<T> type;
    private final String name;

    private Key(Class<T> type, String name) {
        this.type = type;
        this.name = name;
    }

    public static <T> Key<T> get(Class<T> type) {
        return new Key<T>(type, null);
    }

    public static <T> Key<T> get(Class<T> type, String name) {
        return new Key<T>(type, name);
    }

    public Class<T> getType() {
        return type;
    }

    public String getName() {
        return name;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Key && ((Key<?>) o).type == type && Objects.equals(((Key<?>) o).name, name);
    }

    @Override
    public int hashCode() {
        return Objects.hash(type, name);
    }
}
