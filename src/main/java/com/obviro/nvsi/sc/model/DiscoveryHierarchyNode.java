/*
 * Models one node of a discovery tree on top of Swing's DefaultMutableTreeNode. The base class
 * supplies the parent and child links and the traversal. This class adds the service and task
 * definition oids, a network-definition flag and two independent flags, selected and checked.
 * Callers add these nodes as children to build the tree, then walk it with enumerations such as
 * breadthFirstEnumeration and cast each element back to this type.
 */
package com.obviro.nvsi.sc.model;

import java.util.Enumeration;

import javax.swing.tree.DefaultMutableTreeNode;

/**
 * A node of the discovery hierarchy of a service type as the client shows it: a service
 * definition's discovery task, selected when the group runs it, checked when a task below it is
 * selected.
 */
public class DiscoveryHierarchyNode extends DefaultMutableTreeNode {
    private static final long serialVersionUID = 1L;

    private String name;
    private String serviceDefinitionOID;
    private String taskDefinitionOID;
    private boolean networkDefinition;
    private boolean selected;
    /**
     * The constructor does not set this field, so it starts false.
     */
    private boolean checked;
    private int level;

    public DiscoveryHierarchyNode(String name, String serviceDefinitionOID, String taskDefinitionOID,
            boolean networkDefinition, boolean selected, int level) {
        this.name = name;
        this.serviceDefinitionOID = serviceDefinitionOID;
        this.taskDefinitionOID = taskDefinitionOID;
        this.networkDefinition = networkDefinition;
        this.selected = selected;
        this.level = level;
    }

    public String getName() {
        return name;
    }

    public String getServiceDefinitionOID() {
        return serviceDefinitionOID;
    }

    public String getTaskDefinitionOID() {
        return taskDefinitionOID;
    }

    public boolean isNetworkDefinition() {
        return networkDefinition;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    /**
     * Returns the level passed to the constructor, not the depth DefaultMutableTreeNode would
     * compute from the parent links. The value therefore stays the same when the node is moved.
     */
    @Override
    public int getLevel() {
        return level;
    }

    /** The nodes of the tree below this one, level by level (all are DiscoveryHierarchyNodes). */
    @Override
    @SuppressWarnings({ "rawtypes", "unchecked" })
    public Enumeration breadthFirstEnumeration() {
        return super.breadthFirstEnumeration();
    }
}
