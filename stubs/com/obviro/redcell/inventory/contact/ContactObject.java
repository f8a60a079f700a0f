// Stand-in for the host platform: a contact (Contact) of the inventory. Storing it writes the
// contact's bean (RedCell.Config.Contact, same OID) with the current user's domain to the object
// store; deleting it removes that bean.
package com.obviro.redcell.inventory.contact;

import RedCell.Config;

import com.obviro.common.binder.Factory;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.usermanagement.IUserService;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;

import java.util.Collections;

public class ContactObject extends AbstractBaseDomainObject {

    @Override
    protected void storing() {
        long domainId = Factory.getInstance(IUserService.class).getDomainIdForCurrentUser();
        Factory.getInstance(IOWBOMClient.class)
                .commitObject(new Config.Contact(new OWOID(getOID()), (String) readProperty("Contact_ContactID"), domainId));
    }

    @Override
    protected void deleted() {
        BOMUtil.delete(Factory.getInstance(IOWBOMClient.class), Collections.singletonList(getOID()));
    }
}

