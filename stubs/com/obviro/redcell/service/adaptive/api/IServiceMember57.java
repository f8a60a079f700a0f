// Stand-in for the host platform: a member of a service: a service (or services to add) under
// one of the service's roles.
package com.obviro.redcell.service.adaptive.api;

import com.obviro.redcell.rci.inventory.base.InvFilterNPC;
import com.obviro.redcell.service.api.IService57;

import java.util.List;

public interface IServiceMember57 {

    /** The role the member has in its service. */
    String getAssociationName();

    IService57 getService();

    /** Which services may be added under the role. */
    InvFilterNPC getMemberFilter();

    /** The services to add under the role. */
    void setServiceList(List<String> serviceIds);

    List<String> getServiceList();
}
