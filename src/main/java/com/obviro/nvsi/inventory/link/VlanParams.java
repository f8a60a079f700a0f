/*
 * Result holder for VLAN reads: model is the list of items, displayModel maps string keys to
 * display data for each item, and response holds an error.
 */
package com.obviro.nvsi.inventory.link;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

public class VlanParams<T, U> implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<T> model;
    private Map<String, U> displayModel;
    private NVSError response;

    public List<T> getModel() {
        return model;
    }

    public void setModel(List<T> model) {
        this.model = model;
    }

    public Map<String, U> getDisplayModel() {
        return displayModel;
    }

    public void setDisplayModel(Map<String, U> displayModel) {
        this.displayModel = displayModel;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    /**
     * A null response means success, even though the list and the map may still be null.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
