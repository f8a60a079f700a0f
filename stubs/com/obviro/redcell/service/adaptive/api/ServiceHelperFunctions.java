// Stand-in for the host platform: conversions of services and definitions to their nodes.
package com.obviro.redcell.service.adaptive.api;

import com.obviro.common.function.IFunction;
import com.obviro.redcell.service.adaptive.api.model.ServiceMemberDefinition;
import com.obviro.redcell.service.adaptive.api.model.ServiceNode;
import com.obviro.redcell.service.adaptive.inventory.AdaptiveServiceInvObject;
import com.obviro.redcell.service.api.IService57;
import com.obviro.redcell.service.studio.domain.ServiceMemberDefProxy;

public class ServiceHelperFunctions {

    public static final IFunction<ServiceMemberDefProxy, ServiceMemberDefinition> proxyToMemberDef = proxy -> new ServiceMemberDefinition(
            proxy.getRole(), proxy.getDefinitionOid());

    /** The service as a single node, without its members. */
    public static final IFunction<IService57, ServiceNode> serviceToServiceNode = service -> {
        AdaptiveServiceInvObject as = (AdaptiveServiceInvObject) service;
        return new ServiceNode(as.getOID(), as.getSummary(), as.getDefinitionOid(), as.getState());
    };
}
