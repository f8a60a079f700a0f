// Stand-in for the host platform: helpers that apply a function over a collection.
package com.obviro.common.function;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class Functions {

    /** The function's result for each element, in order; an empty list for null. */
    public static <T, U> List<U> foreach(Iterable<? extends T> from, IFunction<? super T, ? extends U> function) {
        return foreach(from, function, false);
    }

    /** As foreach, leaving out null results when skipNulls is set. */
    public static <T, U> List<U> foreach(Iterable<? extends T> from, IFunction<? super T, ? extends U> function,
            boolean skipNulls) {
        List<U> to = new ArrayList<U>();
        if (from != null) {
            for (T element : from) {
                U result = function.apply(element);
                if (result != null || !skipNulls) {
                    to.add(result);
                }
            }
        }
        return to;
    }

    /** Each element under the key the function gives it; a later element replaces an earlier one. */
    public static <K, T> Map<K, T> map(Iterable<? extends T> from, IFunction<? super T, ? extends K> key) {
        Map<K, T> to = new LinkedHashMap<K, T>();
        if (from != null) {
            for (T element : from) {
                to.put(key.apply(element), element);
            }
        }
        return to;
    }

    /** The elements grouped by the key the function gives them, in order. */
    public static <K, T> Map<K, List<T>> groupBy(Iterable<? extends T> from, IFunction<? super T, ? extends K> key) {
        return groupBy(from, key, new IFunction<T, T>() {
            @Override
            public T apply(T t) {
                return t;
            }
        });
    }

    /** The values the second function gives, grouped by the key the first gives, in order. */
    public static <K, T, V> Map<K, List<V>> groupBy(Iterable<? extends T> from, IFunction<? super T, ? extends K> key,
            IFunction<? super T, ? extends V> value) {
        Map<K, List<V>> to = new LinkedHashMap<K, List<V>>();
        if (from != null) {
            for (T element : from) {
                to.computeIfAbsent(key.apply(element), k -> new ArrayList<V>()).add(value.apply(element));
            }
        }
        return to;
    }
}
