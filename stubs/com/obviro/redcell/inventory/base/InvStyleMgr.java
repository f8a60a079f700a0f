// Stand-in for the host platform: the presentation (default columns, sort, filter) of entity types.
package com.obviro.redcell.inventory.base;

import com.obviro.redcell.rci.inventory.base.InvEntityPresentationNPC;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;

public class InvStyleMgr {

    /** The entity type's presentation; null for an unknown type. */
    public InvEntityPresentationNPC getInvEntityPresentation(String invEntityType) {
        InvEntityTypeNPC type = new DSInvDataMgr().getInvEntityType(invEntityType);
        if (type == null) {
            return null;
        }
        if (type.getDefaultPresentation() != null) {
            return type.getDefaultPresentation();
        }
        InvEntityPresentationNPC presentation = new InvEntityPresentationNPC();
        presentation.setDefaultSortAttrName(type.getInvAttributes().isEmpty() ? null : type.getInvAttributes().get(0).getAttrName());
        return presentation;
    }

    public InvEntityPresentationNPC refreshInvEntityPresentation(String invEntityType) {
        return getInvEntityPresentation(invEntityType);
    }
}
