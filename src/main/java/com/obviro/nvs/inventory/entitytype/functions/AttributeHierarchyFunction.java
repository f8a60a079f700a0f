/*
 * Recursively turns an AttribNode tree into an AttributeHierarchyNode tree. Each node's value
 * becomes its key, and its display label comes from the name-to-label map given to the converter.
 */
package com.obviro.nvs.inventory.entitytype.functions;

import com.obviro.common.function.Functions;
import com.obviro.common.function.IFunction;
import com.obviro.nvsi.inventory.entitytype.AttributeHierarchyNode;
import com.obviro.redcell.inventory.base.AttribNode;

import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;

public class AttributeHierarchyFunction {

    public static class toHirarchy implements IFunction<AttribNode, AttributeHierarchyNode>{

        private Map<String, String> nameMap;
        
        public toHirarchy(Map<String, String> attrNamesToLbl){
            nameMap = attrNamesToLbl;
        }
        
        @Override
        public AttributeHierarchyNode apply(AttribNode from) {
            // The label is looked up by the node's value, so a value absent from nameMap gives a
            // null label; every node gets the same false and 0 arguments.
            AttributeHierarchyNode to = new AttributeHierarchyNode(nameMap.get(from.getValue()), from.getValue(), false, 0);
            
            if(CollectionUtils.isNotEmpty(from.getNodeList())){
                // Passing this makes foreach apply the same converter to each child, so the whole
                // subtree is copied depth first with one shared nameMap.
                List<AttributeHierarchyNode> hierarchyNodes = Functions.foreach(from.getNodeList(), this);
                if(CollectionUtils.isNotEmpty(hierarchyNodes)){
                    for(AttributeHierarchyNode childNode: hierarchyNodes){
                        to.add(childNode);
                    }
                }
            }
            return to;
            
        }
        
    }



}
