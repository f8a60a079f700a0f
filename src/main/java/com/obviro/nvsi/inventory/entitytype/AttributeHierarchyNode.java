/*
 * Holds one attribute in a tree that callers build from the top down. Each node is made through
 * the four-argument constructor with its label, attribute name, selected flag and depth, and gets
 * its children through add. Nothing here checks that a child's level is one more than its
 * parent's.
 */
package com.obviro.nvsi.inventory.entitytype;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of an entity type's attribute hierarchy: an attribute's label and name, and the attributes
 * under it.
 */
public class AttributeHierarchyNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String label;
    private String attrName;
    private boolean selected;
    private int level;
    /**
     * Starts empty so add works on a new node. getChildren returns this same list, so any change a
     * caller makes to it changes the node.
     */
    private List<AttributeHierarchyNode> children = new ArrayList<AttributeHierarchyNode>();

    public AttributeHierarchyNode() {
    }

    public AttributeHierarchyNode(String label, String attrName, boolean selected, int level) {
        this.label = label;
        this.attrName = attrName;
        this.selected = selected;
        this.level = level;
    }

    public void add(AttributeHierarchyNode child) {
        children.add(child);
    }

    public String getLabel() {
        return label;
    }

    public String getAttrName() {
        return attrName;
    }

    public boolean isSelected() {
        return selected;
    }

    public int getLevel() {
        return level;
    }

    public List<AttributeHierarchyNode> getChildren() {
        return children;
    }
}
