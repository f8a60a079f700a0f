// Stand-in for the host platform: the definitions of inventory entity types and their attributes.
package com.obviro.redcell.rci.inventory.base;

import java.util.Collection;
import java.util.List;

public interface IDSDefinitionMgr57 {

    InvEntityTypeNPC getInvEntityType(String entityType);

    Collection<InvEntityTypeNPC> getAllInvEntityTypes();

    Collection<InvEntityTypeNPC> getInvEntityTypesByProperty(List<EntityTypeProperty> properties);

    /** The entity types that attributes of this type refer to. */
    Collection<InvEntityTypeNPC> getRelatedInvEntityTypes(String entityType);

    /** The entity type that has this attribute. */
    InvEntityTypeNPC getInvEntityTypeContainer(String attributeName);

    InvAttributeNPC getInvAttribute(String attributeName);

    Collection<InvAttributeNPC> getInvAttributes(String entityType);

    Collection<InvAttributeNPC> getCustomInvAttributes(String entityType);

    InvAttributeNPC getOWOIDInvAttribute();

    InvAttributeNPC getMembershipAttributeDef();

    /** Reloads the custom attribute settings. */
    void refreshCache();
}
