/*
 * Returns a list of BeanEntity results from a service call, with an NVSError for the call as a
 * whole, a token, and errors of single entities keyed by entity id.
 */
package com.obviro.nvsi.transport;

import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import java.io.Serializable;

public class ReturnParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Looks only at the response of the whole call; entity errors added through addNVSError do not
     * make this true.
     */
    public boolean hasError() {
        return response != null;
    }

    private List<BeanEntity> results;

    public List<BeanEntity> getResults() {
        return results;
    }

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public void setResults(List<BeanEntity> results) {
        this.results = results;
    }

    /**
     * Like hasError, ignores the per-entity errors, so a call can succeed while some entities
     * failed.
     */
    public boolean isSuccess() {
        return response == null;
    }

    public NVSError getResponse() {
        return response;
    }

    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    /** Errors of single entities, by entity id, beside the response of the whole call. */
    private Map<String, NVSError> nvsErrors;

    /**
     * The map is made on the first error, so a result that never had one carries no map at all.
     */
    public void addNVSError(String entityId, NVSError error) {
        // A LinkedHashMap keeps entity errors in the order first added; a second error for the
        // same entity id replaces the first.
        if (nvsErrors == null) {
            nvsErrors = new LinkedHashMap<String, NVSError>();
        }
        nvsErrors.put(entityId, error);
    }

    /**
     * Null until addNVSError has been called at least once; callers must check for null before
     * iterating.
     */
    public Map<String, NVSError> getNVSErrors() {
        return nvsErrors;
    }

    public void work() {
    }
}
