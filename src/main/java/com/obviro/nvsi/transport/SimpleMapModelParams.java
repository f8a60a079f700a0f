package com.obviro.nvsi.transport;

import com.obviro.transport.error.NVSError;
import java.util.Map;
import java.io.Serializable;

/**
 * Returns a map model of any key and value types, with an NVSError that is null on success.
 */
public class SimpleMapModelParams<T, U> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setModel is called; the map is kept as given.
     */
    private Map<T, U> model;

    public void setModel(Map<T, U> model) {
        this.model = model;
    }

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public Map<T, U> getModel() {
        return model;
    }

    public NVSError getResponse() {
        return response;
    }

    /**
     * Only the response decides success; the model may be set or null either way.
     */
    public boolean isSuccess() {
        return response == null;
    }
}
