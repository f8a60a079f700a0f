// Stand-in for the host platform: a category of inventory objects, kept in the object store.
package com.obviro.redcell.inventory.category;

import com.obviro.runtime.OWBean;

public class Category extends OWBean {
    private static final long serialVersionUID = 1L;

    private String name;
    private String icon;
    private String description;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }
}

