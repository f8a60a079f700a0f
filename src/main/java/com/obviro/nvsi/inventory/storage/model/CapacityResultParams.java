/*
 * Result of a capacity query: a nested map of Float figures plus an optional error, where success
 * means that no error is set.
 */
package com.obviro.nvsi.inventory.storage.model;

import com.obviro.transport.error.NVSError;
import java.util.Map;
import java.io.Serializable;

public class CapacityResultParams implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setCapacityData is called, and stored as given without a copy.
     */
    private Map<String, Map<String, Float>> capacityData;
    private NVSError response;

    public Map<String, Map<String, Float>> getCapacityData() {
        return capacityData;
    }

    public void setCapacityData(Map<String, Map<String, Float>> capacityData) {
        this.capacityData = capacityData;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * Derived, not stored: success is exactly response == null. A result that has an error but
     * also has data reports failure, and a result with no data and no error reports success.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
