// Stand-in for the host platform: InterfaceNotSupportedException.
package com.obviro.ddi;

public class InterfaceNotSupportedException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public InterfaceNotSupportedException() {
    }

    public InterfaceNotSupportedException(String message) {
        super(message);
    }
}
