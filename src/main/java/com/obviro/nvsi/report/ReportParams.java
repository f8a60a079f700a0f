/*
 * IReportBridgeService uses it with the type pair swapped for templates. isSuccess is true only
 * when response is null, so a result with a null model but no error still counts as success.
 */
package com.obviro.nvsi.report;

import com.obviro.transport.error.NVSError;
import java.io.Serializable;

/**
 * A report or template (the model) with the object it refers to (the info), or the error that
 * stopped it being read or saved.
 */
public class ReportParams<T, U> implements Serializable {
    private static final long serialVersionUID = 1L;

    private T model;
    private U info;
    private NVSError response;

    public T getModel() {
        return model;
    }

    public void setModel(T model) {
        this.model = model;
    }

    public U getInfo() {
        return info;
    }

    public void setInfo(U info) {
        this.info = info;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public boolean isSuccess() {
        return response == null;
    }
}
