// Stand-in for the host platform: a resource (equipment) group, kept in the object store; to the
// inventory it is an entity of type RC_EquipmentGroup.
package com.obviro.redcell.inventory.group;

import com.obviro.runtime.OWBean;

public abstract class Group extends OWBean {
    private static final long serialVersionUID = 1L;

    private String kEY;
    private String name;
    private String categoryOid;

    public String getKEY() {
        return kEY;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getCategoryOid() {
        return categoryOid;
    }

    public void setCategoryOid(String categoryOid) {
        this.categoryOid = categoryOid;
    }

    /** "Static Group" or "Dynamic Group". */
    public abstract String getType();
}
