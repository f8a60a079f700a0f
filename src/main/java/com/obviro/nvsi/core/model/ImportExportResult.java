/*
 * Carries an optional NVSError and an optional export URL; whether the operation succeeded is
 * derived from the error alone.
 */
package com.obviro.nvsi.core.model;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * The outcome of an import or export; an export hands back the URL of the file it wrote.
 */
public class ImportExportResult<T> implements Serializable {
    private static final long serialVersionUID = 1L;

    private NVSError response;
    private String exportURL;

    /**
     * A new result with no response set counts as a success, and setting a null response turns a
     * failure back into a success.
     */
    public boolean isSuccess() {
        return response == null;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }

    public String getExportURL() {
        return exportURL;
    }

    public void setExportURL(String exportURL) {
        this.exportURL = exportURL;
    }
}
