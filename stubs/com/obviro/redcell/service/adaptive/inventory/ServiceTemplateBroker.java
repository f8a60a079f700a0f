// Stand-in for the host platform: the services that follow a template (its subscribers), kept on
// the template (its Subscribers property, OID to auto-update); they are saved with it.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.inventory.base.InvData;
import com.obviro.redcell.rci.inventory.base.IInvData57;
import com.obviro.redcell.service.adaptive.api.IAdaptiveService57;
import com.obviro.redcell.service.adaptive.api.IServiceTemplateSubscriber60;
import com.obviro.redcell.service.api.IService57;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class ServiceTemplateBroker {
    private final AdaptiveServiceInvObject template;

    public ServiceTemplateBroker(IAdaptiveService57 template) {
        this.template = (AdaptiveServiceInvObject) template;
    }

    IAdaptiveService57 template() {
        return template;
    }

    @SuppressWarnings("unchecked")
    private Map<String, Boolean> subscribers() {
        Map<String, Boolean> subscribers = (Map<String, Boolean>) template.readProperty("Subscribers");
        return subscribers == null ? new LinkedHashMap<String, Boolean>() : new LinkedHashMap<String, Boolean>(subscribers);
    }

    /** The subscriber services, as inventory data. */
    public IInvData57 getSubscriberData(Object filter, Object attributes, boolean all) {
        List<AdaptiveServiceInvObject> services = new ArrayList<AdaptiveServiceInvObject>();
        for (String oid : subscribers().keySet()) {
            Object service = AdaptiveServiceInvObject.objectMgr().getInvObject("SC_Service", oid);
            if (service instanceof AdaptiveServiceInvObject) {
                services.add((AdaptiveServiceInvObject) service);
            }
        }
        return new InvData("SC-TemplateSubscriber", services, Arrays.asList("Name"));
    }

    /** The subscriber with this OID; null when the service does not follow the template. */
    public IServiceTemplateSubscriber60 getSubscriber(String subscriberId) {
        Boolean autoUpdate = subscribers().get(subscriberId);
        return autoUpdate == null ? null : new ServiceTemplateSubscriber(subscriberId, autoUpdate);
    }

    public void addSubscriber(IService57 serviceObj) {
        Map<String, Boolean> subscribers = subscribers();
        subscribers.put(((AdaptiveServiceInvObject) serviceObj).getOID(), Boolean.FALSE);
        template.storeProperty("Subscribers", subscribers);
    }

    public void updateSubscriber(IServiceTemplateSubscriber60 subscriber) {
        Map<String, Boolean> subscribers = subscribers();
        subscribers.put(subscriber.getSubscriberOID(), subscriber.isAutoUpdate());
        template.storeProperty("Subscribers", subscribers);
    }

    public void removeSubscriber(String sid) {
        Map<String, Boolean> subscribers = subscribers();
        subscribers.remove(sid);
        template.storeProperty("Subscribers", subscribers);
    }
}
