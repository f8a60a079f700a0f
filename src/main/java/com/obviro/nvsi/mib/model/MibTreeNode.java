/*
 * Builds a tree of named, typed nodes: each node carries its own MibNodeData and a list of child
 * nodes, so a whole subtree is reached from its root through getChildren.
 */
package com.obviro.nvsi.mib.model;

import com.obviro.nvsi.mib.MibTreeNodeType;

import java.util.ArrayList;
import java.util.List;
import java.io.Serializable;

public class MibTreeNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;
    private MibTreeNodeType type;
    private MibNodeData nodeData;
    /**
     * Starts as an empty ArrayList so addChild works on a fresh node; setChildren swaps in the
     * caller's own list, and later addChild calls add to that list, failing if it is null or
     * unmodifiable.
     */
    private List<MibTreeNode> children = new ArrayList<MibTreeNode>();

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public MibTreeNodeType getType() {
        return type;
    }

    public void setType(MibTreeNodeType type) {
        this.type = type;
    }

    public MibNodeData getNodeData() {
        return nodeData;
    }

    public void setNodeData(MibNodeData nodeData) {
        this.nodeData = nodeData;
    }

    public List<MibTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<MibTreeNode> children) {
        this.children = children;
    }

    public void addChild(MibTreeNode childNode) {
        children.add(childNode);
    }
}

