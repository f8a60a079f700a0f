// Stand-in for the host platform: the inventory manager as used by the DSI services.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.core.buscomp.interfaces.IOWBCDTObjectValidationError;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import java.util.Collection;

public interface IDSIManager {

    IInvObject54 createInvObject(String entityType);

    IInvObject54 getInvObject(String entityType, String oid);

    IOWBCDTValidationError saveInvObject(IInvObject54 invObject);

    IOWBCDTValidationError saveInvObject(IInvObject54 invObject, String jobId);

    void deleteInvObject(String entityType, String oid, String jobId);

    InvDataSummaryNPC getInvDataSummary(IInvObject54 invObject);

    InvAttributeNPC getInvAttribute(String attributeName);

    Collection<InvAttributeNPC> getCustomInvAttributes(String entityType);

    IOWBCDTObjectValidationError transformToObjectError(IOWBCDTValidationError error, String entityId);
}
