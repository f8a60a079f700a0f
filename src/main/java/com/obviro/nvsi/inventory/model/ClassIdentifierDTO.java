/*
 * Serializable holder of three strings that describe one device kind. It is filled either through
 * the three-argument constructor or through the no-argument constructor followed by the setters.
 * No field is checked, so any of them may be null.
 */
package com.obviro.nvsi.inventory.model;

import java.io.Serializable;

/**
 * A kind of device: its OID, model and class identifier.
 */
public class ClassIdentifierDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String model;
    private String classIdentifier;

    /**
     * Leaves oid, model and classIdentifier null, for code that creates the object first and fills
     * it through the setters.
     */
    public ClassIdentifierDTO() {
    }

    public ClassIdentifierDTO(String oid, String model, String classIdentifier) {
        this.oid = oid;
        this.model = model;
        this.classIdentifier = classIdentifier;
    }

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getClassIdentifier() {
        return classIdentifier;
    }

    public void setClassIdentifier(String classIdentifier) {
        this.classIdentifier = classIdentifier;
    }
}
