// Stand-in for the host platform: the settings of the inventory change aging policy, as stored (XML).
package com.obviro.redcell.inventory.equipment;

import com.obviro.runtime.OWBaseBean;
import com.obviro.runtime.OWSoapFactory;
public class InvConfigDAPNPC extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    private int value;

    public void setValue(int value) {
        this.value = value;
    }
}
