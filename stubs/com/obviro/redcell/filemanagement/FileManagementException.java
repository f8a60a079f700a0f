// Stand-in for the host platform: FileManagementException.
package com.obviro.redcell.filemanagement;

public class FileManagementException extends RuntimeException {
    private static final long serialVersionUID = 1L;

    public FileManagementException() {
    }

    public FileManagementException(String message) {
        super(message);
    }
}
