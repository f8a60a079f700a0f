// Stand-in for the host platform: a service definition, as the service studio made it.
package com.obviro.redcell.service.studio.domain;

import com.obviro.redcell.service.adaptive.api.ServiceDefinitionProperty;
import com.obviro.rest.studio.service.api.ServiceMembership;

public interface ServiceDefinitionProxy {

    String getOid();

    String getDisplayName();

    boolean isDefinitionPropertySet(ServiceDefinitionProperty property);

    ServiceMembership getMembership(String role);
}
