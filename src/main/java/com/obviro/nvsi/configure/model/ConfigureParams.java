/*
 * Pairs ConfigurationData with an NVSError, and is what IConfigureService.getConfigurationData
 * returns.
 */
package com.obviro.nvsi.configure.model;

import com.obviro.transport.error.NVSError;

import java.io.Serializable;

/**
 * The configuration data of a piece of equipment, or the error that kept it from being read.
 */
public class ConfigureParams implements Serializable {
    private static final long serialVersionUID = 1L;

    private ConfigurationData data;
    /**
     * Null on a new object. Nothing here ties it to data, so a reader has to check both fields
     * rather than assume that one of them is set.
     */
    private NVSError response;

    public ConfigurationData getData() {
        return data;
    }

    public void setData(ConfigurationData data) {
        this.data = data;
    }

    public NVSError getResponse() {
        return response;
    }

    public void setResponse(NVSError response) {
        this.response = response;
    }
}
