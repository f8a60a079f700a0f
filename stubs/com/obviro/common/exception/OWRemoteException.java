// Stand-in for the host platform: OWRemoteException.
package com.obviro.common.exception;

public class OWRemoteException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public OWRemoteException() {
    }

    public OWRemoteException(String message) {
        super(message);
    }
}
