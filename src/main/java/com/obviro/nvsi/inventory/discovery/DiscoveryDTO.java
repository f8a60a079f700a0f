/*
 * Holds one discovery profile as a mutable, serializable bean: name, description, options, the
 * ordered task list, common activity names, the address ranges keyed by Long, the inspection flag
 * and rows, a domain id and an IPv6 flag. Whether the profile has been stored is derived from the
 * OID alone, and copy() clears the two fields that tie an instance to a stored default profile.
 * Lists and maps are kept as the very instances passed to the setters, and the getters hand back
 * those same instances.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.redcell.interfaces.equipment.discovery.dto.DiscoveryOptionsDTO;
import java.util.List;
import java.util.Map;
import java.io.Serializable;

public class DiscoveryDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    /**
     * Public as well as having accessors, so code can change it directly without going through
     * setSupportsIPV6.
     */
    public boolean supportsIPV6;

    private DiscoveryOptionsDTO options;

    public void setOptions(DiscoveryOptionsDTO options) {
        this.options = options;
    }

    private String name;

    public String getName() {
        return name;
    }

    private List<DiscoveryTaskDTO> activities;

    public void setActivities(List<DiscoveryTaskDTO> activities) {
        this.activities = activities;
    }

    private List<String> commonActivities;

    public void setCommonActivities(List<String> commonActivities) {
        this.commonActivities = commonActivities;
    }

    /**
     * Null until setNetworks is called; getNetworks returns this same map, so changes made through
     * it change the profile.
     */
    private Map<Long,DiscoveryNetworkDTO> networks;

    public void setNetworks(Map<Long,DiscoveryNetworkDTO> networks) {
        this.networks = networks;
    }

    private String description;

    public String getDescription() {
        return description;
    }

    public DiscoveryOptionsDTO getOptions() {
        return options;
    }

    private String oid;

    public String getOid() {
        return oid;
    }

    public Map<Long, DiscoveryNetworkDTO> getNetworks() {
        return networks;
    }

    /**
     * Backs isDefault and setDefault; copy() forces it back to false.
     */
    private boolean defaultValue;

    public boolean isDefault() {
        return defaultValue;
    }

    public List<DiscoveryTaskDTO> getActivities() {
        return activities;
    }

    private boolean inspection;

    public boolean isInspection() {
        return inspection;
    }

    /**
     * The per-address inspection results, stored as given; null until setInspectionData is called.
     */
    private List<InspectionRowData> inspectionData;

    public List<InspectionRowData> getInspectionData() {
        return inspectionData;
    }

    /** A profile is new until it has been stored and has an OID. */
    public boolean isNew() {
        return oid == null;
    }

    public void setInspectionData(List<InspectionRowData> inspectionData) {
        this.inspectionData = inspectionData;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setDefault(boolean defaultValue) {
        this.defaultValue = defaultValue;
    }

    /** Turns this profile into a new, unsaved copy of itself: no OID and not the default. */
    public void copy() {
        // Only these two fields change, so name, networks, activities and inspection data stay as
        // they were; after this isNew() returns true while the name is unchanged.
        oid = null;
        defaultValue = false;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    private Long domainId;

    public Long getDomainId() {
        return domainId;
    }

    public void setDomainId(Long domainId) {
        this.domainId = domainId;
    }

    public boolean isSupportsIPV6() {
        return supportsIPV6;
    }

    public void setSupportsIPV6(boolean supportsIPV6) {
        this.supportsIPV6 = supportsIPV6;
    }

    public List<String> getCommonActivities() {
        return commonActivities;
    }

    public void setInspection(boolean inspection) {
        this.inspection = inspection;
    }

    public void setOid(String oid) {
        this.oid = oid;
    }
}
