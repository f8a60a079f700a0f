/*
 * Builds preview trees of reference nodes by asking a tree provider for the root nodes of given
 * OIDs and an entity type, and for the children of a node. getTopWithChildren fetches the roots,
 * then buildLevels recursively attaches children down to a chosen depth. getTopLevel and
 * getChildren each return one layer. Each public method wraps its nodes in a ReferenceParams and
 * turns any failure into an NVSError response instead of throwing.
 */
package com.obviro.nvs.inventory;

import com.obviro.common.binder.Factory;
import com.obviro.nvsi.inventory.IReferenceTree;
import com.obviro.nvsi.inventory.model.ReferenceParams;
import com.obviro.redcell.interfaces.common.reftree.IReferenceTreeProvider;
import com.obviro.redcell.interfaces.common.reftree.PreviewNode;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;

import java.util.Arrays;
import java.util.List;

public class ReferenceTreeImpl implements IReferenceTree {

    /**
     * Fetched once when the object is built and shared by all calls.
     */
    IReferenceTreeProvider nodeSupplier = Factory.getInstance(IReferenceTreeProvider.class);

    @Override
    public ReferenceParams getTopWithChildren(String oid, String entityType, int levels) {

        ReferenceParams params = new ReferenceParams();
        try {
            List<PreviewNode> topNodes = getTop(oid, entityType);

            params.setNodes(topNodes);

            if (topNodes != null) {
                // buildLevels fetches children while its level is not negative and passes level
                // minus one to them. So a positive value is lowered by one first: 0 and 1 both give
                // only the top nodes' children, 2 gives two levels below the top, and a negative
                // value fetches nothing.
                if (levels > 0)
                    levels--;

                for (PreviewNode top : topNodes)
                    buildLevels(top, levels);
            }

        } catch (Exception e) {
            // A failure in getTop leaves no nodes set; failures below the top nodes are caught in
            // buildLevels and never reach this catch.
            params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
        }

        return params;

    }

    /**
     * Children are attached with add before recursing, so the tree grows depth first.
     */
    private void buildLevels(PreviewNode parentNode, int level) {

        try {
            // recurse while level is not negative
            if (level >= 0) {
                List<PreviewNode> children = getChildrenFromParent(parentNode);

                if (children != null) {
                    // Lowered once before the loop so every sibling gets the same remaining depth.
                    level--;
                    for (PreviewNode child : children) {

                        parentNode.add(child);
                        buildLevels(child, level);
                    }
                } else {
                    // A null child list marks the node as having no children; an empty list adds
                    // nothing and leaves the flag unset.
                    parentNode.setFinalChild(true);
                }

            }
        } catch (Exception e) {
            // stop building this branch on failure
        }
    }

    @Override
    public ReferenceParams getTopLevel(List<String> oids, String entityType) {
        ReferenceParams params = new ReferenceParams();

        try {
            params.setNodes(getTop(oids, entityType));
        } catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
        }
        return params;
    }

    @Override
    public ReferenceParams getChildren(PreviewNode parentNode) {
        ReferenceParams params = new ReferenceParams();

        try {
            params.setNodes(getChildrenFromParent(parentNode));
        } catch (Exception e) {
            params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
        }

        return params;
    }

    private List<PreviewNode> getTop(String oid, String entityType) throws Exception {
        // A single OID is wrapped in a one-element list so both entry points share one provider
        // call.
        return getTop(Arrays.asList(oid), entityType);
    }

    private List<PreviewNode> getTop(List<String> oids, String entityType) throws Exception {
        return nodeSupplier.createRootNodes(oids, entityType);
    }

    private List<PreviewNode> getChildrenFromParent(PreviewNode parentNode) throws Exception {
        return nodeSupplier.createChildNodes(parentNode);
    }
}
