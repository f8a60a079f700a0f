// Stand-in for the host platform: a node of a reference tree: an entity and the entities it refers to.
package com.obviro.redcell.interfaces.common.reftree;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class PreviewNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String entityType;
    private String label;
    private boolean finalChild;
    private List<PreviewNode> children = new ArrayList<PreviewNode>();

    public PreviewNode() {
    }

    public PreviewNode(String oid, String entityType, String label) {
        this.oid = oid;
        this.entityType = entityType;
        this.label = label;
    }

    public String getOid() {
        return oid;
    }

    public String getEntityType() {
        return entityType;
    }

    public String getLabel() {
        return label;
    }

    public void add(PreviewNode child) {
        children.add(child);
    }

    public List<PreviewNode> getChildren() {
        return children;
    }

    /** Whether the node is known to refer to nothing. */
    public boolean isFinalChild() {
        return finalChild;
    }

    public void setFinalChild(boolean finalChild) {
        this.finalChild = finalChild;
    }
}
