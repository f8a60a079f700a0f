// Stand-in for the host platform: finds service definitions. They are made in the host's service
// studio, which is not here: the host has no service definition.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;

import java.util.List;

public class ServiceDefinitionMgr {

    /** The definition with this OID; null when there is none. */
    public static ServiceDefinitionProxy getDefinitionProxy(String definitionOID) {
        return null;
    }

    /** The roles of a definition as a service uses them; null when there are none. */
    public static List<ServiceMemberDefProxy> getMemberDefs(IAdaptiveService57 serviceObj, String definitionOID) {
        return null;
    }

    /** The roles of a definition; null when there are none. */
    public static List<ServiceMemberDefProxy> getMemberDefs(String definitionOID) {
        return null;
    }
}
