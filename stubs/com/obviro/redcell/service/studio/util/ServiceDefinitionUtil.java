// Stand-in for the host platform: ServiceDefinitionUtil.
package com.obviro.redcell.service.studio.util;

import com.obviro.redcell.service.studio.domain.ServiceDefinitionProxy;
import com.obviro.rest.inventory.api.EntityDefinition;

public class ServiceDefinitionUtil {

    /** The definition of the entities that services of this definition create. */
    public static EntityDefinition getCreateSchema(ServiceDefinitionProxy definition) {
        return new EntityDefinition();
    }
}
