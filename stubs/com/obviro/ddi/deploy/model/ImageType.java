// Stand-in for the host platform: a kind of image that a driver deploys; equal by id.
package com.obviro.ddi.deploy.model;

import java.io.Serializable;
import java.util.Objects;

public class ImageType implements Serializable {
    private static final long serialVersionUID = 1L;

    private String id;
    private String name;
    private String description;

    public ImageType(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof ImageType && Objects.equals(((ImageType) o).id, id);
    }

    @Override
    public int hashCode() {
        return Objects.hashCode(id);
    }
}
