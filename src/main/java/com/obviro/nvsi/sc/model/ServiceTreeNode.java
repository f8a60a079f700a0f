/*
 * Builds a serializable tree of service and role nodes from ServiceNode and ServiceMembershipNode,
 * copying only a few of their fields. A service node gets an oid and a name, and optionally an
 * edit state. A membership node gets its role as both role and name, no oid, and membership set to
 * true. Children are held in a mutable list that the caller fills, or replaces with setChildren.
 */
package com.obviro.nvsi.sc.model;

import com.obviro.redcell.service.adaptive.api.model.ServiceMembershipNode;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A node of the service tree as the client shows it: a service, or one of its roles (membership)
 * with the member services below it.
 */
public class ServiceTreeNode implements Serializable {
    private static final long serialVersionUID = 1L;

    /** How a node stands in an edit: newly made, copied, or waiting for its preview. */
    public enum EditState {
        NEW, COPY, PENDING_PREVIEW
    }

    private String oid;
    private String name;
    private String role;
    private boolean membership;
    private EditState editState;
    /**
     * Starts as an empty list, so getChildren returns null only if setChildren was given null.
     */
    private List<ServiceTreeNode> children = new ArrayList<ServiceTreeNode>();

    /** For deserialization. */
    private ServiceTreeNode() {
    }

    public ServiceTreeNode(ServiceNode serviceNode, EditState editState) {
        this(serviceNode);
        this.editState = editState;
    }

    public ServiceTreeNode(ServiceNode node) {
        this.oid = node.getOid();
        this.name = node.getName();
    }

    /**
     * This constructor leaves oid null and never sets editState.
     */
    public ServiceTreeNode(ServiceMembershipNode node) {
        this.role = node.getRole();
        this.name = node.getRole();
        this.membership = true;
    }

    public String getOid() {
        return oid;
    }

    public String getName() {
        return name;
    }

    public String getRole() {
        return role;
    }

    public boolean isMembership() {
        return membership;
    }

    public EditState getEditState() {
        return editState;
    }

    public void setEditState(EditState editState) {
        this.editState = editState;
    }

    public List<ServiceTreeNode> getChildren() {
        return children;
    }

    public void setChildren(List<ServiceTreeNode> children) {
        this.children = children;
    }
}
