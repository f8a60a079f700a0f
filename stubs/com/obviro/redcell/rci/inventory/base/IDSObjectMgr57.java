// Stand-in for the host platform: creates, stores, reads and deletes inventory objects by OID.
package com.obviro.redcell.rci.inventory.base;

import com.obviro.common.utility.OWOID;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public interface IDSObjectMgr57 {

    IInvObject54 createInvObject(String entityType);

    IInvObject54 createInvObject(String entityType, int version);

    /** An object of the entity type whose definition object has this OID. */
    IInvObject54 createInvObject(OWOID entityTypeOid);

    IInvObject54 getInvObject(String entityType, String oid);

    /** The object read within a transaction (or none). */
    default IInvObject54 getInvObject(String entityType, String oid, IInvTxn txn) {
        return getInvObject(entityType, oid);
    }

    List<IInvObject54> getInvObjects(String entityType, Collection<String> oids);

    IOWBCDTValidationError saveInvObject(IInvObject54 invObject);

    IOWBCDTValidationError saveInvObject(IInvObject54 invObject, String jobId);

    void saveInvObjects(List<? extends IInvObject54> invObjects, String jobId);

    void deleteInvObject(String entityType, String oid);

    void deleteInvObjects(String entityType, Collection<String> oids);

    Map<String, InvDataSummaryNPC> getInvDataSummaries(String entityType, Collection<String> oids);
}
