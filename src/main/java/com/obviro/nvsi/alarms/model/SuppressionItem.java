/*
 * Records suppression for one entity, with a description and a user id. Equality and hashing use
 * the entity OID alone, so a set keeps at most one item per entity whatever its description or
 * user. resolve builds a bare key object to find that item.
 */
package com.obviro.nvsi.alarms.model;

import java.io.Serializable;
import java.util.Objects;

public class SuppressionItem implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityOID;
    private String description;
    private String userID;

    /**
     * Leaves all three fields null.
     */
    public SuppressionItem() {
    }

    public SuppressionItem(String entityOID, String description, String userID) {
        this.entityOID = entityOID;
        this.description = description;
        this.userID = userID;
    }

    /** An item that stands for the entity alone, to look it up in a list. */
    public static SuppressionItem resolve(String entityOID) {
        // Description and user are null, and equals() ignores them, so list.indexOf(resolve("A"))
        // finds the item for entity A whatever its description.
        return new SuppressionItem(entityOID, null, null);
    }

    public String getEntityOID() {
        return entityOID;
    }

    public void setEntityOID(String entityOID) {
        // Changing the OID changes equals and hashCode, so it must not change while the item sits
        // in a HashSet or serves as a HashMap key.
        this.entityOID = entityOID;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getUserID() {
        return userID;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    /** Items are told apart by their entity. */
    @Override
    public boolean equals(Object o) {
        // Two items whose OIDs are both null are equal. An item never equals null, because
        // instanceof is false for null.
        return o instanceof SuppressionItem && Objects.equals(entityOID, ((SuppressionItem) o).entityOID);
    }

    @Override
    public int hashCode() {
        // Uses the same field as equals, which keeps hash collections consistent; Objects.hashCode
        // gives 0 for a null OID.
        return Objects.hashCode(entityOID);
    }
}

