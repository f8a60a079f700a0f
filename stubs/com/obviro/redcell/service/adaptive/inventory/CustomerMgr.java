// Stand-in for the host platform: the customer manager. A customer is an inventory object
// (SC-Customer, CustomerInvObject).
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.service.api.ICustomerMgr57;

public class CustomerMgr implements ICustomerMgr57 {

    /**
     * A new, unsaved customer made from the stored entity with this OID: it takes that entity's
     * values of its general attributes. InvException when no entity has the OID.
     */
    @Override
    public Object addNewCustomer(String oid) {
        IDSObjectMgr57 objects = InvDataUtilFactory57.createInvObjMgr();
        IInvObject54 selected = objects.getInvObject(null, oid);
        if (selected == null) {
            throw new InvException("No entity " + oid);
        }
        CustomerInvObject customer = (CustomerInvObject) objects.createInvObject("SC-Customer");
        for (String name : customer.getGeneralAttributes()) {
            customer.storeProperty(name, selected.readProperty(name));
        }
        return customer;
    }
}
