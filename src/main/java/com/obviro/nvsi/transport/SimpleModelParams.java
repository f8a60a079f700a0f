/*
 * Returns a list model of any element type, with an NVSError that is null on success and an
 * optional token.
 */
package com.obviro.nvsi.transport;

import java.util.ArrayList;
import java.util.List;
import com.obviro.transport.error.NVSError;
import java.io.Serializable;

public class SimpleModelParams<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts as an empty list, so getModel returns a list rather than null unless setModel(null)
     * is called.
     */
    private List<T> model = new ArrayList<T>();

    public void setModel(List<T> model) {
        this.model = model;
    }

    private NVSError response;

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public List<T> getModel() {
        return model;
    }

    /**
     * Only the response decides success; the model may hold entries either way.
     */
    public boolean isSuccess() {
        return response == null;
    }

    /**
     * Null until setToken is called; nothing here ties it to the model or response.
     */
    private String token;

    public void setToken(String token) {
        this.token = token;
    }

    public String getToken() {
        return token;
    }

    public NVSError getResponse() {
        return response;
    }
}
