// Stand-in for the host platform: a device component (card, port, ...) as an inventory object; it
// may refer to another object whose layout it shows.
package com.obviro.redcell.inventory.equipment;

import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.transport.layout.ILayout;

public class ComponentObject extends AbstractBaseDomainObject {

    private ILayout referenceObjectLayout;
    private String commonType;
    private String referenceEntityType;
    private ILayout layout;

    public ILayout getReferenceObjectLayout() {
        return referenceObjectLayout;
    }

    public String getCommonType() {
        return commonType;
    }

    public String getReferenceEntityType() {
        return referenceEntityType;
    }

    public ILayout getLayout() {
        return layout;
    }
}
