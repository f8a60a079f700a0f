// Stand-in for the host platform: the kinds of service error.
package com.obviro.transport.error;

public enum NVSErrorType {
    ERROR, WARN, GET_FAILED, SAVE_FAILED, CREATE_FAILED, DELETE_FAILED, NORESULTS, NOT_SUPPORTED, TASK, BOM,
    EXPORT, IMPORT, VALIDATION
}
