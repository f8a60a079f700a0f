/*
 * Names one member of a container by its OID, its entity type as a string, and how it belongs,
 * given as a MemberType.
 */
package com.obviro.nvsi.container;

import java.io.Serializable;

public class ContainerMemberDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityType;

    public String getEntityType() {
        return entityType;
    }

    private String oid;

    public String getOid() {
        return oid;
    }

    /**
     * Parameters come in the order oid, entityType, type, while the fields declare entityType
     * first, and swapping the two strings still compiles.
     */
    public ContainerMemberDTO(String oid, String entityType, MemberType type) {
        this.oid = oid;
        this.entityType = entityType;
        this.type = type;
    }

    public void setEntityType(String entityType) {
        this.entityType = entityType;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }

    private MemberType type;

    public MemberType getType() {
        return type;
    }

    public void setType(MemberType type) {
        this.type = type;
    }
}
