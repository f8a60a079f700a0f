// Stand-in for the host platform: the consumers of a service: its member services in the
// "Consumer" role; they are saved with the service.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.inventory.base.InvData;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IServiceMember57;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ServiceConsumerBroker {
    private static final String CONSUMER = "Consumer";

    private final AdaptiveServiceInvObject service;

    public ServiceConsumerBroker(IAdaptiveService57 serviceObj) {
        this.service = (AdaptiveServiceInvObject) serviceObj;
    }

    public IAdaptiveService57 createServiceConsumer() {
        return service.createServiceMember(service.getDefinitionOid(), CONSUMER, null);
    }

    /** The consumers, as inventory data. */
    public IInvData57 getConsumerData(Object filter, Object attributes, boolean all) {
        List<MemberServiceInvObject> consumers = new ArrayList<MemberServiceInvObject>();
        for (MemberServiceInvObject member : service.getServiceMembers().values()) {
            if (CONSUMER.equals(member.getMemberRole())) {
                consumers.add(member);
            }
        }
        return new InvData("SC-TemplateSubscriber", consumers, Arrays.asList("Name"));
    }

    public void updateServiceConsumer(IServiceMember57 consumer) {
        service.updateContained(CONSUMER, (MemberServiceInvObject) consumer);
    }
}
