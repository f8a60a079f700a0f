/*
 * Identifies an object being edited by session, domain and OID, optionally below a parent key and
 * a containment name. createContained copies the session and domain from the parent and registers
 * the new key in the parent's contained list, once. Equality and hashing cover the parent chain
 * but not the contained list, so adding children never changes a key's hash.
 */
package com.obviro.nvsi.transport.model;

import com.obviro.transport.beans.IEditKey;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * The key of an object being edited: session, domain and OID; a contained object's key also names
 * its parent's key and the containment. Keys made within a parent are listed as its contained keys.
 */
public class EditKey implements IEditKey {
    private static final long serialVersionUID = 1L;

    private String sessionId;
    private long domainId;
    private String oid;
    private EditKey parent;
    private String containmentName;
    /**
     * Not part of equals or hashCode, so a key kept in a hash set stays findable after children
     * are added.
     */
    private List<IEditKey> containedKeys = new ArrayList<IEditKey>();

    public EditKey() {
    }

    /**
     * Leaves parent and containment name null, making a top-level key.
     */
    public static EditKey create(String sessionId, long domainId, String oid) {
        EditKey key = new EditKey();
        key.sessionId = sessionId;
        key.domainId = domainId;
        key.oid = oid;
        return key;
    }

    public static EditKey createContained(IEditKey parentKey, String containmentName, String oid) {
        // parentKey must be an EditKey; any other IEditKey fails this cast.
        EditKey parent = (EditKey) parentKey;
        // Session and domain always come from the parent, so a contained key shares them.
        EditKey key = create(parent.sessionId, parent.domainId, oid);
        key.parent = parent;
        key.containmentName = containmentName;
        // contains uses equals, so asking twice for the same containment and OID under one parent
        // adds one entry only.
        if (!parent.containedKeys.contains(key)) {
            parent.containedKeys.add(key);
        }
        return key;
    }

    public String getSessionId() {
        return sessionId;
    }

    public long getDomainId() {
        return domainId;
    }

    @Override
    public String getOID() {
        return oid;
    }

    public String getContainmentName() {
        return containmentName;
    }

    @Override
    public boolean hasContainedKeys() {
        // True once any contained key has been added through either path.
        return !containedKeys.isEmpty();
    }

    @Override
    public List<IEditKey> getContainedKeys() {
        return containedKeys;
    }

    @Override
    public void addContainedKey(IEditKey key) {
        // The duplicate check relies on the given key's equals, so keys of another IEditKey class
        // are compared on their own terms.
        if (!containedKeys.contains(key)) {
            containedKeys.add(key);
        }
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof EditKey)) {
            return false;
        }
        EditKey k = (EditKey) other;
        // Parents are compared recursively, so the same OID under two different parents gives two
        // unequal keys.
        return domainId == k.domainId && Objects.equals(sessionId, k.sessionId) && Objects.equals(oid, k.oid)
                && Objects.equals(containmentName, k.containmentName) && Objects.equals(parent, k.parent);
    }

    @Override
    public int hashCode() {
        // Uses the same five fields as equals, recursing through the parent chain.
        return Objects.hash(sessionId, domainId, oid, containmentName, parent);
    }

    @Override
    public String toString() {
        // For a parent "s:1:p" and a child in containment "c" with OID "x", this gives
        // "s:1:p/c/s:1:x".
        return (parent == null ? "" : parent + "/" + containmentName + "/") + sessionId + ":" + domainId + ":" + oid;
    }
}
