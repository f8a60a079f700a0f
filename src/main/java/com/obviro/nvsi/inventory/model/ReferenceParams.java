/*
 * Adds a list of reference-tree preview nodes to the result fields it inherits from BaseOutParams.
 */
package com.obviro.nvsi.inventory.model;

import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.redcell.interfaces.common.reftree.PreviewNode;

import java.util.List;

/**
 * Nodes of a reference tree, or the error that kept them from being built.
 */
public class ReferenceParams extends BaseOutParams {
    private static final long serialVersionUID = 1L;

    /**
     * Null until setNodes is called; the list is stored as given, so later changes the caller
     * makes to it are visible here.
     */
    private List<PreviewNode> nodes;

    public List<PreviewNode> getNodes() {
        return nodes;
    }

    public void setNodes(List<PreviewNode> nodes) {
        this.nodes = nodes;
    }
}
