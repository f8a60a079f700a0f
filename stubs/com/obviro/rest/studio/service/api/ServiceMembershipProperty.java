// Stand-in for the host platform: flags of a role of a service definition.
package com.obviro.rest.studio.service.api;

import java.util.Collection;

public enum ServiceMembershipProperty {
    NO_USER_DELETE;

    public static boolean contains(Collection<ServiceMembershipProperty> properties, ServiceMembershipProperty property) {
        return properties != null && properties.contains(property);
    }
}
