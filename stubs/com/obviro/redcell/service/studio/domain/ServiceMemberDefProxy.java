// Stand-in for the host platform: a role of a service definition, as the service studio made it.
package com.obviro.redcell.service.studio.domain;

public interface ServiceMemberDefProxy {

    String getRole();

    String getDefinitionOid();
}
