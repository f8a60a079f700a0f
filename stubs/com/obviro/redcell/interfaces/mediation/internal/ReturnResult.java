// Stand-in for the host platform: the outcome of a save: the saved object and its OID, or the
// message of the failure.
package com.obviro.redcell.interfaces.mediation.internal;

public class ReturnResult<T> {

    private final boolean success;
    private final String entityOid;
    private final T returnObject;
    private final String response;

    public ReturnResult(boolean success, String entityOid, T returnObject, String response) {
        this.success = success;
        this.entityOid = entityOid;
        this.returnObject = returnObject;
        this.response = response;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getEntityOid() {
        return entityOid;
    }

    public T getReturnObject() {
        return returnObject;
    }

    public String getResponse() {
        return response;
    }
}
