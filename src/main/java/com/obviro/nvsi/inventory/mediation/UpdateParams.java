/*
 * Result of a save: the entity id, the updated object, and an error if one was set.
 */
package com.obviro.nvsi.inventory.mediation;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class UpdateParams<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityId;
    private T updateObject;
    private NVSError response;

    public String getEntityId() {
        return entityId;
    }

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public T getUpdateObject() {
        return updateObject;
    }

    public void setUpdateObject(T updateObject) {
        this.updateObject = updateObject;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * True whenever no error was set, even if entityId and updateObject are still null.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
