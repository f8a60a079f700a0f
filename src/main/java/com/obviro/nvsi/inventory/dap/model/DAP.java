/*
 * Holds one data aging policy: its kind, its kind-specific parameters, and the common settings
 * tied by @BeanProperty to policy properties (name, enabled, base archive name, primary archive
 * location, compress, oid). Three unannotated flags, new, modified and deleted, record the
 * policy's edit state. The class only stores these flags and never sets them itself. Each field is
 * declared next to its accessors instead of at the top.
 */
package com.obviro.nvsi.inventory.dap.model;

import com.obviro.core.config.annotations.BeanProperty;
import com.obviro.redcell.interfaces.dap.dto.IDAPParams;
import java.io.Serializable;

public class DAP implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Typed as the IDAPParams interface, so it can hold any kind's parameter class, such as
     * AlarmDAP. Nothing here checks that it matches type.
     */
    private IDAPParams params;

    public void setParams(IDAPParams params) {
        this.params = params;
    }

    private DAPType type;

    public void setType(DAPType type) {
        this.type = type;
    }

    public IDAPParams getParams() {
        return params;
    }

    @BeanProperty("Enabled")
    private boolean enabled;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    @BeanProperty("BaseArchiveName")
    private String baseArchiveName;

    public void setBaseArchiveName(String baseArchiveName) {
        this.baseArchiveName = baseArchiveName;
    }

    @BeanProperty("Name")
    private String name;

    public String getName() {
        return name;
    }

    private boolean deleted;

    public boolean isDeleted() {
        return deleted;
    }

    /**
     * Named newValue because new is a reserved word; isNew and setNew expose it.
     */
    private boolean newValue;

    public boolean isNew() {
        return newValue;
    }

    private boolean modified;

    public boolean isModified() {
        return modified;
    }

    @BeanProperty(oid = true)
    private String oid;

    public String getOid() {
        return oid;
    }

    public DAPType getType() {
        return type;
    }

    /**
     * The field is named archiveLocation but maps to the PrimaryArchiveLocation property.
     */
    @BeanProperty("PrimaryArchiveLocation")
    private String archiveLocation;

    public String getArchiveLocation() {
        return archiveLocation;
    }

    public String getBaseArchiveName() {
        return baseArchiveName;
    }

    @BeanProperty("Compress")
    private boolean compress;

    public boolean isCompress() {
        return compress;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDeleted(boolean deleted) {
        this.deleted = deleted;
    }

    public void setNew(boolean newValue) {
        this.newValue = newValue;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    public void setArchiveLocation(String archiveLocation) {
        this.archiveLocation = archiveLocation;
    }

    public void setCompress(boolean compress) {
        this.compress = compress;
    }
}
