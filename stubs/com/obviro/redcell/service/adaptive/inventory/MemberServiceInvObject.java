// Stand-in for the host platform: a member service: an adaptive service that fills a role
// (MemberRole) of its parent service (ParentOID).
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;

import java.util.List;

public class MemberServiceInvObject extends AdaptiveServiceInvObject implements IServiceMember57 {

    /** The services to add under the role (for a member made to add them); not kept. */
    private List<String> serviceList;

    @Override
    public String getAssociationName() {
        return getMemberRole();
    }

    /** Any service may be added: the filter of services (SC_Service) has no criteria. */
    @Override
    public InvFilterNPC getMemberFilter() {
        InvEntityTypeNPC services = new InvEntityTypeNPC();
        services.setInvEntityType("SC_Service");
        InvFilterNPC filter = new InvFilterNPC();
        filter.setEntityType(services);
        filter.setFilterCriteria(new InvFilterCriteriaGroupNPC());
        return filter;
    }

    @Override
    public void setServiceList(List<String> serviceIds) {
        this.serviceList = serviceIds;
    }

    @Override
    public List<String> getServiceList() {
        return serviceList;
    }
}
