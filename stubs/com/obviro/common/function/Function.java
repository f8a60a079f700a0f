// Stand-in for the host platform: a function object that can also map a whole collection.
package com.obviro.common.function;

import java.util.List;

public abstract class Function<T, U> implements IFunction<T, U> {

    @Override
    public abstract U apply(T from);

    /** apply on each element, in order; an empty list for null. */
    public List<U> each(Iterable<? extends T> from) {
        return Functions.foreach(from, this);
    }
}
