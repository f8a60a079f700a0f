// Stand-in for the host platform: a service that follows a template.
package com.obviro.redcell.service.adaptive.inventory;

import com.obviro.redcell.service.adaptive.api.IServiceTemplateSubscriber60;

public class ServiceTemplateSubscriber implements IServiceTemplateSubscriber60 {
    private final String subscriberOID;
    private boolean autoUpdate;

    public ServiceTemplateSubscriber(String subscriberOID, boolean autoUpdate) {
        this.subscriberOID = subscriberOID;
        this.autoUpdate = autoUpdate;
    }

    @Override
    public String getSubscriberOID() {
        return subscriberOID;
    }

    @Override
    public boolean isAutoUpdate() {
        return autoUpdate;
    }

    @Override
    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }
}
