// Stand-in for the host platform: a management interface (RC-EQPManagementInterface) of an
// equipment: how the server reaches it, by protocol.
package com.obviro.redcell.inventory.equipment;

import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.rci.inventory.equipment.IManagementInterface56;

public class ManagementInterfaceObject extends AbstractBaseDomainObject implements IManagementInterface56 {

    public static final String ENTITY_TYPE = "RC-EQPManagementInterface";
    static final String PROTOCOL_TYPE = ENTITY_TYPE + "_ProtocolType";

    @Override
    public String getProtocolType() {
        return (String) readProperty(PROTOCOL_TYPE);
    }

    @Override
    public void setIPAddress(String ipAddress) {
        storeProperty(ENTITY_TYPE + "_IPAddress", ipAddress);
    }

    @Override
    public void setPort(Integer port) {
        storeProperty(ENTITY_TYPE + "_Port", port);
    }

    @Override
    public void setRetries(Integer retries) {
        storeProperty(ENTITY_TYPE + "_Retries", retries);
    }

    @Override
    public void setTimeout(Integer timeout) {
        storeProperty(ENTITY_TYPE + "_Timeout", timeout);
    }

    @Override
    public void setTargetId(String targetId) {
        storeProperty(ENTITY_TYPE + "_TargetID", targetId);
    }

    @Override
    public void setDisabled(Boolean disabled) {
        storeProperty(ENTITY_TYPE + "_Disabled", disabled);
    }
}
