/*
 * Serializable bean for one storage array's OID, name, model and serial number. Each field carries
 * a @BeanProperty annotation: the OID is marked with oid = true and the other three are given
 * string keys.
 */
package com.obviro.nvsi.inventory.storage.model;

import com.obviro.core.config.annotations.BeanProperty;

import java.io.Serializable;

public class StorageArrayData implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * The oid = true marker sets this field apart from the three keyed ones, and it has no key
     * string.
     */
    @BeanProperty(oid = true)
    private String oid;
    /**
     * The annotation keys are separate from the Java field names, so renaming a field leaves its
     * key unchanged, and editing a key does not affect the getter or setter.
     */
    @BeanProperty("STORAGE-StorageArray_Name")
    private String name;
    @BeanProperty("STORAGE-StorageArray_Model")
    private String model;
    @BeanProperty("STORAGE-StorageArray_SerialNumber")
    private String serialNumber;

    public String getOid() {
        return oid;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getModel() {
        return model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public void setSerialNumber(String serialNumber) {
        this.serialNumber = serialNumber;
    }
}
