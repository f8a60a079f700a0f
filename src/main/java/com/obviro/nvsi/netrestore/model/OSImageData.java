/*
 * Describes one OS image archive as a serializable bean. It holds a new flag, OID, name, deploy
 * type, version, description, creation date, driver and image type, a filter with its ID, a readme
 * URL, a list of file names or URLs, and a remote image URL. Setters store values unchanged; the
 * only logic is hasReadmeURL and the default of the new flag. Nothing here keeps deployType
 * consistent with the image fields.
 */
package com.obviro.nvsi.netrestore.model;

import com.obviro.nvsi.netrestore.IDeployType;
import com.obviro.transport.filter.Filter;

import java.io.Serializable;
import java.util.Date;
import java.util.List;

/**
 * An OS image archive: an image made of files fetched from URLs, or a configlet.
 */
public class OSImageData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Starts true, so a freshly built object counts as new until setNew(false) is called. The
     * field is named newValue because new is a Java keyword, while the accessors are isNew and
     * setNew.
     */
    private boolean newValue = true;
    private String oid;
    private String imageName;
    private IDeployType deployType;
    private String version;
    private String description;
    /**
     * A mutable Date that the getter and setter pass through as the same object, so a caller's
     * later changes show up here.
     */
    private Date createdDate;
    private String driverId;
    private String imageType;
    /**
     * filterId and filter are stored separately, and setting one does not update the other.
     */
    private String filterId;
    private Filter filter;
    private String readmeURL;
    /** URLs of the image's files (or, for a stored image, the names of its files) */
    private List<String> localImageFileNames;
    private String remoteImageURL;

    public boolean isNew() {
        return newValue;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getImageName() {
        return imageName;
    }

    public void setImageName(String imageName) {
        this.imageName = imageName;
    }

    public IDeployType getDeployType() {
        return deployType;
    }

    public void setDeployType(IDeployType deployType) {
        this.deployType = deployType;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public Date getCreatedDate() {
        return createdDate;
    }

    public void setCreatedDate(Date createdDate) {
        this.createdDate = createdDate;
    }

    public String getDriverId() {
        return driverId;
    }

    public void setDriverId(String driverId) {
        this.driverId = driverId;
    }

    public String getImageType() {
        return imageType;
    }

    public void setImageType(String imageType) {
        this.imageType = imageType;
    }

    public String getFilterId() {
        return filterId;
    }

    public void setFilterId(String filterId) {
        this.filterId = filterId;
    }

    public Filter getFilter() {
        return filter;
    }

    public void setFilter(Filter filter) {
        this.filter = filter;
    }

    public String getReadmeURL() {
        return readmeURL;
    }

    public void setReadmeURL(String readmeURL) {
        this.readmeURL = readmeURL;
    }

    /**
     * True only when the URL is non-null with length at least 1. For example, null gives false,
     * while a single space gives true because nothing is trimmed.
     */
    public boolean hasReadmeURL() {
        return readmeURL != null && readmeURL.length() > 0;
    }

    public List<String> getLocalImageFileNames() {
        return localImageFileNames;
    }

    public void setLocalImageFileNames(List<String> localImageFileNames) {
        this.localImageFileNames = localImageFileNames;
    }

    public String getRemoteImageURL() {
        return remoteImageURL;
    }

    public void setRemoteImageURL(String remoteImageURL) {
        this.remoteImageURL = remoteImageURL;
    }
}
