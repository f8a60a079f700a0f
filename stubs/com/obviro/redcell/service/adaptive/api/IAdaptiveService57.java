// Stand-in for the host platform: an adaptive service: a service built from a service
// definition, with members under roles.
package com.obviro.redcell.service.adaptive.api;

import com.obviro.common.utility.OWOID;
import com.obviro.redcell.rci.inventory.base.IEntityTypeOverlay57;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;

import java.util.List;

public interface IAdaptiveService57 {

    void syncToParentData();

    /** The role of a member service in its parent; null for a top-level service. */
    String getMemberRole();

    List<String> getTargetAttributes();

    IEntityTypeOverlay57 getOverlay();

    List<String> getDataAttributes();

    /** The service's definition; null when the host has no such definition. */
    ServiceDefinitionProxy getServiceDefinition();

    List<String> getServiceAttributes();

    /** A new member service built from a definition, under the role. */
    IAdaptiveService57 createServiceMember(String definitionOid, String role, String name);

    /** A new member service copied from a template, under the role. */
    IAdaptiveService57 createServiceMember(OWOID templateOid, String role, String name);

    IService57 getService();

    IServiceMember57 getServiceMember(String memberOid);

    boolean isTemplate();

    IServiceMember57 removeServiceMember(String memberOid);

    void removeServiceConsumer(String consumerId);
}
