// Stand-in for the host platform: the base of rules, run with an event of the given type.
package com.obviro.runtime;

import java.io.Serializable;

public abstract class AbstractRule<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    protected AbstractRule(Class<T> eventType) {
    }

    public abstract void runRule(T event) throws Exception;
}
