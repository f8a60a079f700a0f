// Stand-in for the host platform: the element definition of a collection attribute.
package com.obviro.redcell.rci.inventory.base;

public class InvAttributeBluePrintNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    /** The name of the elements' DataType. */
    private String type;

    private String constraints;

    private String constraintsDescription;

    public InvAttributeBluePrintNPC(String type) {
        this.type = type;
    }

    public String getType() {
        return type;
    }

    public String getConstraints() {
        return constraints;
    }

    public String getConstraintsDescription() {
        return constraintsDescription;
    }
}
