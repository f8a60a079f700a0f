// Stand-in for the host platform: the definition of an inventory entity type and its attributes.
package com.obviro.redcell.rci.inventory.base;

import java.util.ArrayList;
import java.util.List;

public class InvEntityTypeNPC implements java.io.Serializable {
    private static final long serialVersionUID = 1L;

    private String oid;
    private String invEntityType;
    private String name;
    private String description;
    private String invCategory;
    private String icon;
    private int properties;
    private int version;
    private String invObjectClassName;
    private String domainAttributeName;
    private InvEntityPresentationNPC defaultPresentation;
    private List<InvAttributeNPC> invAttributes = new ArrayList<InvAttributeNPC>();

    /** The OID of the definition object this type was made from. */
    public String getOID() {
        return oid;
    }

    public void setOID(String oid) {
        this.oid = oid;
    }

    public String getInvEntityType() {
        return invEntityType;
    }

    public void setInvEntityType(String invEntityType) {
        this.invEntityType = invEntityType;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getInvCategory() {
        return invCategory;
    }

    public void setInvCategory(String invCategory) {
        this.invCategory = invCategory;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public int getProperties() {
        return properties;
    }

    public void setProperties(int properties) {
        this.properties = properties;
    }

    public int getVersion() {
        return version;
    }

    public void setVersion(int version) {
        this.version = version;
    }

    public String getInvObjectClassName() {
        return invObjectClassName;
    }

    public void setInvObjectClassName(String invObjectClassName) {
        this.invObjectClassName = invObjectClassName;
    }

    public String getDomainAttributeName() {
        return domainAttributeName;
    }

    public void setDomainAttributeName(String domainAttributeName) {
        this.domainAttributeName = domainAttributeName;
    }

    public InvEntityPresentationNPC getDefaultPresentation() {
        return defaultPresentation;
    }

    public void setDefaultPresentation(InvEntityPresentationNPC defaultPresentation) {
        this.defaultPresentation = defaultPresentation;
    }

    public List<InvAttributeNPC> getInvAttributes() {
        return invAttributes;
    }

    public void setInvAttributes(List<InvAttributeNPC> invAttributes) {
        this.invAttributes = invAttributes;
    }

    private String owner;

    public void setOwner(String owner) {
        this.owner = owner;
    }
}
