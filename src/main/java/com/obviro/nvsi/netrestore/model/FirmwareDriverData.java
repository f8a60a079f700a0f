/*
 * Holds a firmware-deploying driver's app code, name and image types, set through the
 * three-argument constructor. There are no setters, so after construction the fields are only read
 * through the getters.
 */
package com.obviro.nvsi.netrestore.model;

import com.obviro.ddi.deploy.model.ImageType;

import java.io.Serializable;
import java.util.List;

/**
 * A device driver that deploys firmware: its app code (owner code), name and image types.
 */
public class FirmwareDriverData implements Serializable {
    private static final long serialVersionUID = 1L;

    private String ownerCode;
    private String name;
    private List<ImageType> imageTypes;

    /**
     * The no-argument constructor leaves all three fields null.
     */
    public FirmwareDriverData() {
    }

    public FirmwareDriverData(String ownerCode, String name, List<ImageType> imageTypes) {
        this.ownerCode = ownerCode;
        this.name = name;
        this.imageTypes = imageTypes;
    }

    public String getOwnerCode() {
        return ownerCode;
    }

    public String getName() {
        return name;
    }

    public List<ImageType> getImageTypes() {
        return imageTypes;
    }
}
