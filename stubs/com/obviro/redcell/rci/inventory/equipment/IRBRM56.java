// Stand-in for the host platform: a reference (RBRM) object of inventory that points at a component of equipment.
package com.obviro.redcell.rci.inventory.equipment;

public class IRBRM56 {

    private IComponent56 referenceObject;

    public IComponent56 getReferenceObject() {
        return referenceObject;
    }
}
