/*
 * Serializable holder of what one driver supports, each part a list filled through its own setter.
 */
package com.obviro.nvsi.core.model;

import com.obviro.ddi.about.Model;
import com.obviro.ddi.about.OS;
import java.util.List;
import java.io.Serializable;

/**
 * What a device driver supports: models, OS versions and interfaces.
 */
public class DriverProfileData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Each of the three lists stays null until its setter runs, so a reader checks for null before
     * iterating.
     */
    private List<Model> models;

    public List<Model> getModels() {
        return models;
    }

    public void setModels(List<Model> models) {
        this.models = models;
    }

    private List<OS> osVersions;

    public List<OS> getOsVersions() {
        return osVersions;
    }

    public void setOsVersions(List<OS> osVersions) {
        this.osVersions = osVersions;
    }

    /**
     * Interfaces are plain names, while models and OS versions are typed objects.
     */
    private List<String> interfaces;

    public List<String> getInterfaces() {
        return interfaces;
    }

    public void setInterfaces(List<String> interfaces) {
        this.interfaces = interfaces;
    }
}
