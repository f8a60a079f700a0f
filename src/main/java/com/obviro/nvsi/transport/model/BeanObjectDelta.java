/*
 * Describes the effect of one change to an edited object: its OID, a nested validation error, and
 * the attributes the change altered.
 */
package com.obviro.nvsi.transport.model;

import com.obviro.redcell.rci.inventory.base.IInvObjectDelta;
import com.obviro.transport.attributes.IAttribute;
import com.obviro.transport.error.NVSNestedError;

import java.io.Serializable;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * What a change to an object being edited changed: the changed attributes and the validation error.
 */
public class BeanObjectDelta implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private NVSNestedError error;
    /**
     * Null until setModifiedAttributes is called with a map.
     */
    private Map<String, IAttribute> modifiedAttributes;

    public BeanObjectDelta() {
    }

    public BeanObjectDelta(IInvObjectDelta delta) {
        // Takes only the OID from the delta; the error and modified attributes stay null until
        // set.
        this.oid = delta.getOid();
    }

    public String getOid() {
        return oid;
    }

    public NVSNestedError getError() {
        return error;
    }

    public void setError(NVSNestedError error) {
        this.error = error;
    }

    public Map<String, IAttribute> getModifiedAttributes() {
        // Returns the internal copy, so changes through it alter this delta.
        return modifiedAttributes;
    }

    public void setModifiedAttributes(Map<String, IAttribute> modifiedAttributes) {
        // Copies the given map, so later changes to the caller's map do not show here; the copy
        // keeps the order, and null stays null.
        this.modifiedAttributes = modifiedAttributes == null ? null : new LinkedHashMap<String, IAttribute>(modifiedAttributes);
    }
}
