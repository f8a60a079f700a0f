// Stand-in for the host platform: a customer (SC-Customer) as an inventory object: its Name and
// Description.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.service.api.ICustomer57;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CustomerInvObject extends AbstractBaseDomainObject implements ICustomer57 {

    /** A new customer has its general attributes, not yet given. */
    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        for (String name : getGeneralAttributes()) {
            storeProperty(name, null);
        }
    }

    @Override
    public List<String> getGeneralAttributes() {
        return new ArrayList<String>(Arrays.asList("Name", "Description"));
    }

    /** A new, unsaved customer with the same values. */
    @Override
    public ICustomer57 copy() {
        CustomerInvObject copy = (CustomerInvObject) InvDataUtilFactory57.createInvObjMgr().createInvObject(getEntityType());
        for (String name : getGeneralAttributes()) {
            copy.storeProperty(name, readProperty(name));
        }
        return copy;
    }
}
