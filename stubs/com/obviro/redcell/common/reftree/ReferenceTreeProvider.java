// Stand-in for the host platform: builds reference trees from the inventory: a node per stored
// entity, whose children are the stored entities its reference (OID) attributes point at.
package com.obviro.redcell.common.reftree;

import com.obviro.core.buscomp.datatransport.OWBCDTAttribute;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.interfaces.common.reftree.IReferenceTreeProvider;
import com.obviro.redcell.interfaces.common.reftree.PreviewNode;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.transport.attributes.DataType;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class ReferenceTreeProvider implements IReferenceTreeProvider {

    /** A node for each OID that names a stored entity; others are left out. */
    @Override
    public List<PreviewNode> createRootNodes(List<String> oids, String entityType) {
        List<PreviewNode> nodes = new ArrayList<PreviewNode>();
        for (String oid : oids) {
            PreviewNode node = node(oid);
            if (node != null) {
                nodes.add(node);
            }
        }
        return nodes;
    }

    /** The entities the parent refers to; null when it refers to none. */
    @Override
    public List<PreviewNode> createChildNodes(PreviewNode parentNode) {
        IInvObject54 parent = new DSInvDataMgr().getInvObject(parentNode.getEntityType(), parentNode.getOid());
        if (!(parent instanceof AbstractBaseDomainObject)) {
            return null;
        }
        List<PreviewNode> children = new ArrayList<PreviewNode>();
        for (OWBCDTAttribute a : ((AbstractBaseDomainObject) parent).getObjImpl().readAllAttributes(null).values()) {
            if (a.getDataType() == DataType.OWOID || a.getDataType() == DataType.SET) {
                Collection<?> values = a.getValue() instanceof Collection ? (Collection<?>) a.getValue()
                        : Collections.singleton(a.getValue());
                for (Object v : values) {
                    PreviewNode child = v == null ? null : node(String.valueOf(v));
                    if (child != null) {
                        children.add(child);
                    }
                }
            }
        }
        return children.isEmpty() ? null : children;
    }

    private static PreviewNode node(String oid) {
        DSInvDataMgr inventory = new DSInvDataMgr();
        IInvObject54 obj = inventory.getInvObject(null, oid);
        return obj == null ? null : new PreviewNode(oid, obj.getEntityType(), inventory.getInvDataSummary(obj).getText());
    }
}
