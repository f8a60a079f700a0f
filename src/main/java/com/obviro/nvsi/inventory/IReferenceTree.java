/*
 * Reads a reference tree in three ways: one root with a set number of child levels, many roots at
 * top level, or the direct children of a node.
 */
package com.obviro.nvsi.inventory;

import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.model.ReferenceParams;
import com.obviro.redcell.interfaces.common.reftree.PreviewNode;

import java.util.List;

@Service("com.obviro.nvs.inventory.ReferenceTreeImpl")
public interface IReferenceTree {

    /**
     * levels sets how many child levels below the root are included.
     */
    ReferenceParams getTopWithChildren(String oid, String entityType, int levels);

    ReferenceParams getTopLevel(List<String> oids, String entityType);

    /**
     * Takes a PreviewNode from an earlier result, so a tree can be expanded step by step.
     */
    ReferenceParams getChildren(PreviewNode parentNode);
}
