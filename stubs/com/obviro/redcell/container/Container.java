// Stand-in for the host platform: a container: a named folder of objects (its members) in a tree
// of containers, with the users and roles authorized on it. Containers are kept in memory by the
// container service.
package com.obviro.redcell.container;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class Container {
    private int id;
    private String name;
    private String description;
    private String ownerOID;
    private ContainerAccessType accessType;
    private Long domainId;
    private Container parent;
    private final List<Container> children = new ArrayList<Container>();
    private final List<ContainerAuth> auths = new ArrayList<ContainerAuth>();
    private final List<ContainerMember> members = new ArrayList<ContainerMember>();
    private final List<String> groupOIDs = new ArrayList<String>();
    private final List<String> filterOIDs = new ArrayList<String>();
    private ContainerVisualSettings visualSettings;

    public Container(String name, String ownerOID, ContainerAccessType accessType, String description) {
        this.name = name;
        this.ownerOID = ownerOID;
        this.accessType = accessType;
        this.description = description;
    }

    /** The id the container service gave it; 0 until saved. */
    public int id() {
        return id;
    }

    void setId(int id) {
        this.id = id;
    }

    public String name() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String description() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String ownerOID() {
        return ownerOID;
    }

    public void setOwnerOID(String ownerOID) {
        this.ownerOID = ownerOID;
    }

    public ContainerAccessType accessType() {
        return accessType;
    }

    public void setAccessType(int accessType) {
        this.accessType = ContainerAccessType.forValue(accessType);
    }

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public Container parent() {
        return parent;
    }

    public synchronized void addChild(Container c) {
        if (c.parent != null) {
            c.parent.removeChild(c);
        }
        c.parent = this;
        children.add(c);
    }

    synchronized void removeChild(Container c) {
        children.remove(c);
        c.parent = null;
    }

    public synchronized List<Container> getChildren() {
        return new ArrayList<Container>(children);
    }

    /** Every container below this one. */
    public List<Container> getAllChildren() {
        List<Container> all = new ArrayList<Container>();
        for (Container child : getChildren()) {
            all.add(child);
            all.addAll(child.getAllChildren());
        }
        return all;
    }

    public synchronized Collection<ContainerAuth> getAuths() {
        return new ArrayList<ContainerAuth>(auths);
    }

    public synchronized void addAuth(ContainerAuth auth) {
        auths.add(auth);
    }

    public synchronized void removeAuth(ContainerAuth auth) {
        auths.remove(auth);
    }

    /** The members, as held by the container (the member service changes them). */
    public List<ContainerMember> getMembers() {
        return members;
    }

    public synchronized List<String> groupOIDs() {
        return new ArrayList<String>(groupOIDs);
    }

    public synchronized void addGroupOID(String groupOID) {
        groupOIDs.add(groupOID);
    }

    public synchronized void removeGroupOID(String groupOID) {
        groupOIDs.remove(groupOID);
    }

    public synchronized List<String> filterOIDs() {
        return new ArrayList<String>(filterOIDs);
    }

    public synchronized void addFilterOID(String filterOID) {
        filterOIDs.add(filterOID);
    }

    public synchronized void removeFilterOID(String filterOID) {
        filterOIDs.remove(filterOID);
    }

    public ContainerVisualSettings getVisualSettings() {
        return visualSettings;
    }

    void setVisualSettings(ContainerVisualSettings visualSettings) {
        this.visualSettings = visualSettings;
    }
}
