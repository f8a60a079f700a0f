// Stand-in for the host platform: a service that follows a template: with auto-update, changes
// of the template reach it.
package com.obviro.redcell.service.adaptive.api;

public interface IServiceTemplateSubscriber60 {

    String getSubscriberOID();

    boolean isAutoUpdate();

    void setAutoUpdate(boolean isAutoUpdate);
}
