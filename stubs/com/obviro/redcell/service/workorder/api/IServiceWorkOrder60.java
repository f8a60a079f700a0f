// Stand-in for the host platform: a work order of the service catalog.
package com.obviro.redcell.service.workorder.api;


import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.rest.studio.order.api.OrderDefinition;
import java.util.List;
public interface IServiceWorkOrder60 {

    void setOrderDefinition(OrderDefinition definition);

    List<String> getGeneralAttributes();

    List<String> getOrderAttributes();

    void setCustomerOID(String customerOid);

    IEntityTypeOverlay57 getOverlay();

    IInvObject54 copy();
}
