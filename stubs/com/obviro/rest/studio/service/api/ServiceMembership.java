// Stand-in for the host platform: a role of a service definition.
package com.obviro.rest.studio.service.api;

import java.util.ArrayList;
import java.util.List;

public class ServiceMembership {

    private List<ServiceMembershipProperty> properties = new ArrayList<ServiceMembershipProperty>();

    public List<ServiceMembershipProperty> getProperties() {
        return properties;
    }
}
