// Stand-in for the host platform: a view of the graph around an entity: its nodes (by OID) and
// the links between them (each "<OID>-><OID>").
package com.obviro.visualizer.interfaces.dto;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class VGraphView implements Serializable {
    private static final long serialVersionUID = 1L;

    private String entityName;
    private String viewId;
    private List<String> nodes = new ArrayList<String>();
    private List<String> links = new ArrayList<String>();

    public VGraphView(String entityName, String viewId) {
        this.entityName = entityName;
        this.viewId = viewId;
    }

    public String getEntityName() {
        return entityName;
    }

    public String getViewId() {
        return viewId;
    }

    public List<String> getNodes() {
        return nodes;
    }

    public List<String> getLinks() {
        return links;
    }
}
