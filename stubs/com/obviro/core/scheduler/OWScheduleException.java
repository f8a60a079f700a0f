// Stand-in for the host platform: OWScheduleException.
package com.obviro.core.scheduler;

public class OWScheduleException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWScheduleException() {
    }

    public OWScheduleException(String message) {
        super(message);
    }
}
