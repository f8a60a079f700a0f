// Stand-in for the host platform: a node of a custom presentation: a titled group of nodes, or an
// attribute at a row and column.
package com.obviro.redcell.inventory.presentation;

import java.util.ArrayList;
import java.util.List;

public class LayoutNode {

    private String title;
    private String attrName;
    private int row;
    private Integer column;
    private List<LayoutNode> nodeList = new ArrayList<LayoutNode>();

    public String getTitle() {
        return title;
    }

    public String getAttrName() {
        return attrName;
    }

    public int getRow() {
        return row;
    }

    public Integer getColumn() {
        return column;
    }

    public List<LayoutNode> getNodeList() {
        return nodeList;
    }
}
