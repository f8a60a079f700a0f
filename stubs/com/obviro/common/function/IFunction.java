// Stand-in for the host platform: a function from one value to another.
package com.obviro.common.function;

public interface IFunction<T, U> {
    U apply(T t);
}
