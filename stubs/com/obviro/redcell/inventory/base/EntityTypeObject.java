// Stand-in for the host platform: an entity type definition as an inventory object (entity type
// RCDSI-EntityTypeDefinition): name, label, category, access level and its attribute definitions.
// Saving it declares the entity type.
package com.obviro.redcell.inventory.base;

import com.obviro.redcell.rci.inventory.base.IInvAttributeType57;
import com.obviro.redcell.rci.inventory.base.IInvEntityType57;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class EntityTypeObject extends AbstractBaseDomainObject implements IInvEntityType57 {

    private String definitionName;
    private String label;
    private String description;
    private String category;
    private int accessLevel;
    private int version;
    private boolean versionChanged;
    private boolean attributesChanged;
    private List<IInvAttributeType57> attributeDefinitions = new ArrayList<IInvAttributeType57>();

    @Override
    public String getDefinitionName() {
        return definitionName;
    }

    public void setDefinitionName(String definitionName) {
        this.definitionName = definitionName;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    public int getAccessLevel() {
        return accessLevel;
    }

    public void setAccessLevel(int accessLevel) {
        this.accessLevel = accessLevel;
    }

    public int getVersion() {
        return version;
    }

    /** Whether the last save changed the attribute definitions (and so the version). */
    public boolean isVersionChanged() {
        return versionChanged;
    }

    /** Called by the inventory when it stores this definition. */
    void saved() {
        versionChanged = !isNew() && attributesChanged;
        if (versionChanged) {
            version++;
        }
        attributesChanged = false;
    }

    /** A new attribute definition of this type (not yet part of it: see updateAttributeDefinition). */
    public IInvAttributeType57 createAttributeDefinition(int dataType) {
        AttributeTypeObject attr = (AttributeTypeObject) new DSInvDataMgr().createInvObject(AttributeTypeObject.ENTITY_TYPE);
        attr.storeProperty(AttributeTypeObject.DATA_TYPE, dataType);
        return attr;
    }

    @Override
    public Collection<IInvAttributeType57> getAttributeDefinitions() {
        return attributeDefinitions;
    }

    @Override
    public IInvAttributeType57 getAttributeDefinition(String attributeName) {
        int i = indexOf(attributeName);
        return i < 0 ? null : attributeDefinitions.get(i);
    }

    /** Adds the definition, or replaces the one of the same attribute name. */
    public void updateAttributeDefinition(IInvAttributeType57 attrObj) {
        int i = indexOf(attrObj.getAttrName());
        if (i < 0) {
            attributeDefinitions.add(attrObj);
        } else {
            attributeDefinitions.set(i, attrObj);
        }
        attributesChanged = true;
    }

    public void deleteAttributeDefinition(String attrName) {
        int i = indexOf(attrName);
        if (i >= 0) {
            attributeDefinitions.remove(i);
            attributesChanged = true;
        }
    }

    public void moveAttributeUp(String attribName) {
        int i = indexOf(attribName);
        if (i > 0) {
            attributeDefinitions.add(i - 1, attributeDefinitions.remove(i));
            attributesChanged = true;
        }
    }

    public void moveAttributeDown(String attribName) {
        int i = indexOf(attribName);
        if (i >= 0 && i < attributeDefinitions.size() - 1) {
            attributeDefinitions.add(i + 1, attributeDefinitions.remove(i));
            attributesChanged = true;
        }
    }

    /**
     * The attributes in order; an attribute named "ref$$sub" sits under the reference attribute
     * "ref" when that is one of them.
     */
    public AttribNode getAttributeHierarchy() {
        AttribNode root = new AttribNode(definitionName);
        List<AttribNode> top = new ArrayList<AttribNode>();
        for (IInvAttributeType57 a : attributeDefinitions) {
            String name = a.getAttrName();
            int sep = name == null ? -1 : name.indexOf("$$");
            AttribNode parent = null;
            if (sep > 0) {
                for (AttribNode n : top) {
                    if (n.getValue().equals(name.substring(0, sep))) {
                        parent = n;
                    }
                }
            }
            if (parent != null) {
                parent.getNodeList().add(new AttribNode(name));
            } else {
                AttribNode node = new AttribNode(name);
                top.add(node);
                root.getNodeList().add(node);
            }
        }
        return root;
    }

    private int indexOf(String attrName) {
        for (int i = 0; i < attributeDefinitions.size(); i++) {
            String n = attributeDefinitions.get(i).getAttrName();
            if (n != null && n.equals(attrName)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public AbstractBaseDomainObject copy(String oid) {
        EntityTypeObject c = (EntityTypeObject) super.copy(oid);
        c.attributeDefinitions = new ArrayList<IInvAttributeType57>();
        for (IInvAttributeType57 a : attributeDefinitions) {
            c.attributeDefinitions.add((IInvAttributeType57) ((AbstractBaseDomainObject) a).copy(a.getOID()));
        }
        return c;
    }
}
