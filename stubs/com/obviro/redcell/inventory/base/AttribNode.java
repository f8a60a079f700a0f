// Stand-in for the host platform: a node of an entity type's attribute hierarchy (an attribute name).
package com.obviro.redcell.inventory.base;

import java.util.ArrayList;
import java.util.List;

public class AttribNode {

    private final String value;

    private final List<AttribNode> nodeList = new ArrayList<AttribNode>();

    public AttribNode(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    public List<AttribNode> getNodeList() {
        return nodeList;
    }
}
