/*
 * The generic result of the option calls in IConfigureService, where T matches that service's
 * option type.
 */
package com.obviro.nvsi.configure.model;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * The options of a configuration service, or the error that kept them from being read or
 * accepted.
 */
public class ServiceParams<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T options;
    /**
     * Both fields start null and are set independently. Unlike ContainerOpParams there is no
     * isSuccess helper, so callers test response for null themselves.
     */
    private NVSError response;

    public T getOptions() {
        return options;
    }

    public void setOptions(T options) {
        this.options = options;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
