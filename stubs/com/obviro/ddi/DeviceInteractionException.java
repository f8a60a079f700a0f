// Stand-in for the host platform: DeviceInteractionException.
package com.obviro.ddi;

public class DeviceInteractionException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DeviceInteractionException() {
    }

    public DeviceInteractionException(String message) {
        super(message);
    }
}
