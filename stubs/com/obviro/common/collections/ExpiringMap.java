// Stand-in for the host platform: a map whose entries expire a set time after they were put
// (CREATED) or last read (ACCESSED).
package com.obviro.common.collections;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

public class ExpiringMap<K, V> extends AbstractMap<K, V> {

    public enum ExpirationPolicy {
        CREATED, ACCESSED
    }

    public static final class Builder<K, V> {
        private long expirationMillis = TimeUnit.SECONDS.toMillis(60);
        private ExpirationPolicy policy = ExpirationPolicy.CREATED;

        public Builder<K, V> expiration(long duration, TimeUnit unit) {
            expirationMillis = unit.toMillis(duration);
            return this;
        }

        public Builder<K, V> expirationPolicy(ExpirationPolicy policy) {
            this.policy = policy;
            return this;
        }

        @SuppressWarnings("unchecked")
        public <K1 extends K, V1 extends V> ExpiringMap<K1, V1> build() {
            return new ExpiringMap<K1, V1>(expirationMillis, policy);
        }
    }

    private static final class Held<V> {
        final V value;
        long time = System.currentTimeMillis();

        Held(V value) {
            this.value = value;
        }
    }

    private final long expirationMillis;
    private final ExpirationPolicy policy;
    private final Map<K, Held<V>> entries = new LinkedHashMap<K, Held<V>>();

    ExpiringMap(long expirationMillis, ExpirationPolicy policy) {
        this.expirationMillis = expirationMillis;
        this.policy = policy;
    }

    public static Builder<Object, Object> builder() {
        return new Builder<Object, Object>();
    }

    private void purge() {
        long now = System.currentTimeMillis();
        entries.values().removeIf(held -> now - held.time >= expirationMillis);
    }

    @Override
    public synchronized V get(Object key) {
        purge();
        Held<V> held = entries.get(key);
        if (held == null) {
            return null;
        }
        if (policy == ExpirationPolicy.ACCESSED) {
            held.time = System.currentTimeMillis();
        }
        return held.value;
    }

    @Override
    public synchronized boolean containsKey(Object key) {
        purge();
        return entries.containsKey(key);
    }

    @Override
    public synchronized V put(K key, V value) {
        purge();
        Held<V> old = entries.put(key, new Held<V>(value));
        return old == null ? null : old.value;
    }

    @Override
    public synchronized V remove(Object key) {
        Held<V> old = entries.remove(key);
        return old == null ? null : old.value;
    }

    @Override
    public synchronized void clear() {
        entries.clear();
    }

    /** A snapshot of the entries that have not expired. */
    @Override
    public synchronized Set<Map.Entry<K, V>> entrySet() {
        purge();
        Set<Map.Entry<K, V>> set = new LinkedHashSet<Map.Entry<K, V>>();
        for (Map.Entry<K, Held<V>> entry : entries.entrySet()) {
            set.add(new AbstractMap.SimpleImmutableEntry<K, V>(entry.getKey(), entry.getValue().value));
        }
        return set;
    }

    public synchronized Iterator<V> valuesIterator() {
        return new ArrayList<V>(values()).iterator();
    }
}
