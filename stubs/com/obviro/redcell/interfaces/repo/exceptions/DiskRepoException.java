// Stand-in for the host platform: DiskRepoException.
package com.obviro.redcell.interfaces.repo.exceptions;

public class DiskRepoException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public DiskRepoException() {
    }

    public DiskRepoException(String message) {
        super(message);
    }
}
