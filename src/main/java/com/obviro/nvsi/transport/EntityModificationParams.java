/*
 * Reports the result of a change to one entity: a numeric id, a string entity id and an NVSError,
 * where a null error means success.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class EntityModificationParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Independent of entityId; neither is derived from the other, and either may stay null.
     */
    private Integer id;

    public void setId(Integer id) {
        this.id = id;
    }

    public Integer getId() {
        return id;
    }

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public NVSError getResponse() {
        return response;
    }

    /**
     * Only the response decides success; the ids may be set or null either way.
     */
    public boolean isSuccess() {
        return response == null;
    }

    private String entityId;

    public void setEntityId(String entityId) {
        this.entityId = entityId;
    }

    public String getEntityId() {
        return entityId;
    }
}
