// Stand-in for the host platform: how a container is shown.
package com.obviro.redcell.container;

public class ContainerVisualSettings {
    private final Container container;

    public ContainerVisualSettings(Container container) {
        this.container = container;
    }

    public Container container() {
        return container;
    }

    private boolean titleVisible;

    public boolean isTitleVisible() {
        return titleVisible;
    }

    private String image;

    public String getImage() {
        return image;
    }

    private String displayType;

    public String getDisplayType() {
        return displayType;
    }

    public void setTitleVisible(boolean titleVisible) {
        this.titleVisible = titleVisible;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public void setDisplayType(String displayType) {
        this.displayType = displayType;
    }
}
