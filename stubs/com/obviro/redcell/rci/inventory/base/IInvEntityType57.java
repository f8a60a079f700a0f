// Stand-in for the host platform: an entity type definition as an editable inventory object.
package com.obviro.redcell.rci.inventory.base;

import java.util.Collection;

public interface IInvEntityType57 extends IInvObject54 {

    String getDefinitionName();

    Collection<IInvAttributeType57> getAttributeDefinitions();

    IInvAttributeType57 getAttributeDefinition(String attrName);
}
