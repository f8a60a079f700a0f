// Stand-in for the host platform: one way into a piece of equipment: a management interface, its
// type, and the authentication used on it.
package com.obviro.redcell.inventory.auth;

import com.obviro.legacy.redcell.common.util.RCBeanProxy;

public class Credentials {

    private RCBeanProxy managementInterfaceType;
    private RCBeanProxy managementInterface;
    private RCBeanProxy authentication;

    public Credentials(RCBeanProxy managementInterfaceType, RCBeanProxy managementInterface, RCBeanProxy authentication) {
        this.managementInterfaceType = managementInterfaceType;
        this.managementInterface = managementInterface;
        this.authentication = authentication;
    }

    public RCBeanProxy getManagementInterfaceType() {
        return managementInterfaceType;
    }

    public RCBeanProxy getManagementInterface() {
        return managementInterface;
    }

    public RCBeanProxy getAuthentication() {
        return authentication;
    }
}
