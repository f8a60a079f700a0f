// Stand-in for the host platform: a container, or a member of one, as a node of the container tree.
package com.obviro.redcell.container.dto;

import com.obviro.redcell.container.ContainerAccessType;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class ContainerNode implements Serializable {
    private static final long serialVersionUID = 1L;

    private int id;
    private String name;
    private String description;
    private ContainerAccessType accessType;
    private List<ContainerNode> children = new ArrayList<ContainerNode>();
    private String oid;

    public static ContainerNode create(int id, String name, String description, ContainerAccessType accessType) {
        ContainerNode node = new ContainerNode();
        node.id = id;
        node.name = name;
        node.description = description;
        node.accessType = accessType;
        return node;
    }

    /** A member of a container (an inventory object) as a node: its OID and name. */
    public static ContainerNode member(String oid, String name) {
        ContainerNode node = new ContainerNode();
        node.oid = oid;
        node.name = name;
        return node;
    }

    public void addChildren(List<ContainerNode> nodes) {
        children.addAll(nodes);
    }

    public int getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    public String getDescription() {
        return description;
    }

    public ContainerAccessType getAccessType() {
        return accessType;
    }

    public List<ContainerNode> getChildren() {
        return children;
    }

    /** The member's OID; null for a container. */
    public String getOid() {
        return oid;
    }
}
