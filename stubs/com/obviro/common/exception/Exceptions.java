// Stand-in for the host platform: turns any throwable into an unchecked one, to be thrown.
package com.obviro.common.exception;

public class Exceptions {

    public static RuntimeException uncheck(Throwable t) {
        if (t instanceof RuntimeException) {
            return (RuntimeException) t;
        }
        if (t instanceof Error) {
            throw (Error) t;
        }
        return new RuntimeException(t);
    }
}

