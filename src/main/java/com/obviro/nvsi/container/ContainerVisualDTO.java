/*
 * Holds how a container is drawn (display type, image, and whether the title shows), and tracks
 * whether any of these was edited.
 */
package com.obviro.nvsi.container;

import java.io.Serializable;

public class ContainerVisualDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String displayType;
    private String image;
    private boolean titleVisible;
    /**
     * False after construction, because the constructor assigns the fields directly. Every setter
     * sets it, even to the same value, and nothing resets it. For example, setTitleVisible(true)
     * on an object built with true still makes hasBeenTouched() return true.
     */
    private boolean touched;

    public ContainerVisualDTO(String displayType, String image, boolean titleVisible) {
        this.displayType = displayType;
        this.image = image;
        this.titleVisible = titleVisible;
    }

    public String getDisplayType() {
        return displayType;
    }

    public String getImage() {
        return image;
    }

    public boolean isTitleVisible() {
        return titleVisible;
    }

    /** Whether a setter changed these settings since they were read. */
    public boolean hasBeenTouched() {
        return touched;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
        touched = true;
    }

    public void setImage(String image) {
        this.image = image;
        touched = true;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
        touched = true;
    }
}
