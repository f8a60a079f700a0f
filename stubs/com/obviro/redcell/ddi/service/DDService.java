// Stand-in for the host platform: a service of a device driver component.
package com.obviro.redcell.ddi.service;

public class DDService {

    private String serviceID;

    public String getServiceID() {
        return serviceID;
    }

    private String componentID;

    public void setComponentID(String componentID) {
        this.componentID = componentID;
    }

    public void setServiceID(String serviceID) {
        this.serviceID = serviceID;
    }
}
