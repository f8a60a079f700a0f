// Stand-in for the host platform: a management interface of an equipment.
package com.obviro.redcell.rci.inventory.equipment;

import com.obviro.redcell.rci.inventory.base.IInvObject54;

public interface IManagementInterface56 extends IInvObject54 {

    String getProtocolType();

    void setIPAddress(String ipAddress);

    void setPort(Integer port);

    void setRetries(Integer retries);

    void setTimeout(Integer timeout);

    void setTargetId(String targetId);

    void setDisabled(Boolean disabled);
}

