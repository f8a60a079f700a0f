// Stand-in for the host platform: a work order as an inventory object: its Name, Status,
// CustomerOID and the OIDs of its services (ServiceOIDs). Its order attributes come from its
// order definition (made in the service studio, not here), so it has none.
package com.obviro.redcell.service.workorder.inventory;

import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.inventory.base.InvBaseObject;
import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.service.workorder.api.IServiceWorkOrder60;
import com.obviro.rest.studio.order.api.OrderDefinition;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceWorkOrderInvObject extends AbstractBaseDomainObject implements IServiceWorkOrder60 {

    /** A new work order has a name, not yet given. */
    @Override
    public void init(InvBaseObject data) {
        super.init(data);
        storeProperty("Name", null);
    }

    /** The order definition gives the order attributes; there are no definitions here. */
    @Override
    public void setOrderDefinition(OrderDefinition definition) {
    }

    @Override
    public List<String> getGeneralAttributes() {
        return new ArrayList<String>(Arrays.asList("Name", "CustomerOID"));
    }

    @Override
    public List<String> getOrderAttributes() {
        return new ArrayList<String>();
    }

    @Override
    public void setCustomerOID(String customerOid) {
        storeProperty("CustomerOID", customerOid);
    }

    @Override
    public IEntityTypeOverlay57 getOverlay() {
        return null;
    }

    /** A new, unsaved work order for the same customer and services. */
    @Override
    public IInvObject54 copy() {
        IInvObject54 copy = InvDataUtilFactory57.createInvObjMgr().createInvObject(getEntityType());
        copy.storeProperty("Name", readProperty("Name"));
        copy.storeProperty("CustomerOID", readProperty("CustomerOID"));
        copy.storeProperty("ServiceOIDs", readProperty("ServiceOIDs"));
        return copy;
    }
}
