// Stand-in for the host platform: a presentation of an entity type made by users: its layout nodes.
package com.obviro.redcell.inventory.presentation;

import java.util.ArrayList;
import java.util.List;

public class CustomPresentation {

    private List<LayoutNode> layoutNodes = new ArrayList<LayoutNode>();

    public List<LayoutNode> getLayoutNodes() {
        return layoutNodes;
    }
}
