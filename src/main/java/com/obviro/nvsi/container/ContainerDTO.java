/*
 * Carries a container for editing and saving through IContainerClientService: its id, parent id,
 * name, access type, owner OID and description. Optional parts are set afterwards: domain id,
 * visual settings, auths keyed by string, static members, and sets of group and filter OIDs. The
 * constructor fills only the first six, so every other field stays null until its setter runs and
 * readers must allow for null collections. Collections are stored and returned as the same
 * objects, not copies.
 */
package com.obviro.nvsi.container;

import com.obviro.redcell.container.ContainerAccessType;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.io.Serializable;

public class ContainerDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * parentId is an Integer and may be null.
     */
    public ContainerDTO(Integer id, Integer parentId, String name, ContainerAccessType accessType, String ownerOID,
            String description) {
        this.id = id;
        this.parentId = parentId;
        this.name = name;
        this.accessType = accessType;
        this.ownerOID = ownerOID;
        this.description = description;
    }

    private Integer id;

    public Integer getId() {
        return id;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    private ContainerAccessType accessType;

    public ContainerAccessType getAccessType() {
        return accessType;
    }

    private String ownerOID;

    public String getOwnerOID() {
        return ownerOID;
    }

    private String name;

    public String getName() {
        return name;
    }

    private Integer parentId;

    public Integer getParentId() {
        return parentId;
    }

    /**
     * A Long, unlike the Integer ids, and null until setDomainId runs.
     */
    private Long domainId;

    public Long getDomainId() {
        return domainId;
    }

    /**
     * Null until set. Its hasBeenTouched() shows whether a setter changed the settings after they
     * were built.
     */
    private ContainerVisualDTO visualSettings;

    public ContainerVisualDTO getVisualSettings() {
        return visualSettings;
    }

    /**
     * The map values carry their own user or role OID, and nothing here makes a key match it.
     */
    private Map<String, ContainerAuthDTO> auths;

    public Map<String, ContainerAuthDTO> getAuths() {
        return auths;
    }

    /**
     * A list, so the same member can appear more than once.
     */
    private List<ContainerMemberDTO> staticMembers;

    public List<ContainerMemberDTO> getStaticMembers() {
        return staticMembers;
    }

    /**
     * Declared as HashSet rather than Set, so only a HashSet or a subclass can be passed; the set
     * drops duplicate OIDs.
     */
    private HashSet<String> groupOIDs;

    public HashSet<String> getGroupOIDs() {
        return groupOIDs;
    }

    private HashSet<String> filterOIDs;

    public HashSet<String> getFilterOIDs() {
        return filterOIDs;
    }

    public void setAuths(Map<String, ContainerAuthDTO> auths) {
        this.auths = auths;
    }

    public void setFilterOIDs(HashSet<String> filterOIDs) {
        this.filterOIDs = filterOIDs;
    }

    public void setGroupOIDs(HashSet<String> groupOIDs) {
        this.groupOIDs = groupOIDs;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public void setVisualSettings(ContainerVisualDTO visualSettings) {
        this.visualSettings = visualSettings;
    }

    public void setId(Integer id) {
        this.id = id;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setAccessType(ContainerAccessType accessType) {
        this.accessType = accessType;
    }

    public void setOwnerOID(String ownerOID) {
        this.ownerOID = ownerOID;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setParentId(Integer parentId) {
        this.parentId = parentId;
    }

    public void setStaticMembers(List<ContainerMemberDTO> staticMembers) {
        this.staticMembers = staticMembers;
    }
}
