// Stand-in for the host platform: a static resource group: a list of entities.
package com.obviro.redcell.inventory.group;

import RedCell.Entity;

import com.obviro.runtime.OWVector;

public class HardGroup extends Group {
    private static final long serialVersionUID = 1L;

    private OWVector<Entity> entities = new OWVector<Entity>(Entity.class);

    public OWVector<Entity> getEntities() {
        return entities;
    }

    public void setEntities(OWVector<Entity> entities) {
        this.entities = entities;
    }

    @Override
    public String getType() {
        return "Static Group";
    }
}
