/*
 * Serializable carrier of a driver's OS versions and models as plain strings, the type that the
 * release info lookup returns for one application code.
 */
package com.obviro.nvsi.core.model;

import java.util.List;
import java.io.Serializable;

/**
 * The OS versions and the models that a device driver supports.
 */
public class DriverInfoDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private List<String> versions;
    private List<String> models;

    public DriverInfoDTO() {
    }

    /**
     * Keeps the given list references as they are, so later changes to those lists show through
     * this object.
     */
    public DriverInfoDTO(List<String> versions, List<String> models) {
        this.versions = versions;
        this.models = models;
    }

    public List<String> getVersions() {
        return versions;
    }

    public void setVersions(List<String> versions) {
        this.versions = versions;
    }

    public List<String> getModels() {
        return models;
    }

    public void setModels(List<String> models) {
        this.models = models;
    }
}
