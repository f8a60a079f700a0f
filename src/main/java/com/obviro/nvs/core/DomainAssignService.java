/*
 * Reads and sets the domain of an inventory resource. The entity type's domain attribute name is
 * looked up and the resource is loaded; a reference wrapper is unwrapped to the object it points
 * to, and the attribute is read or written there. A write is saved while running as the target
 * domain, and a save without an error-severity result publishes a DomainAssignmentChange event
 * asynchronously.
 */
package com.obviro.nvs.core;

import com.obviro.common.binder.Factory;
import com.obviro.common.domain.IEventPublisher;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.nvsi.core.IDomainAssignService;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.interfaces.core.ap.DomainAssignmentChange;
import com.obviro.redcell.inventory.base.DSInvDataMgr;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.equipment.IRBRM56;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.IDomains;

import java.util.concurrent.Callable;

/**
 * Implementation of the domain assignment service on the server side to
 * allow the caller to query and assign the domain to a given resource.
 */
public class DomainAssignService implements IDomainAssignService {


    @Override
    public long getCurrentDomainId(String entityType, String entityId) {
        // The entity-type lookup runs outside the try, so an unknown type throws to the caller
        // instead of returning 0.
        DSInvDataMgr dsi = (DSInvDataMgr) Factory.getInstance(IDSObjectMgr57.class);
        String attr = dsi.getInvEntityType(entityType).getDomainAttributeName();
        try {
            Object invObject = dsi.getInvObject(entityType, entityId);
            // An IRBRM56 holds the resource by reference, and the domain attribute is read from
            // the referenced object.
            if(invObject instanceof IRBRM56) {
                invObject = ((IRBRM56) invObject).getReferenceObject();
            }
            // 0 is returned for a missing object, a null attribute and any failure alike.
            if(invObject == null) return 0L;
            Long value = (Long) ((IInvObject54)invObject).readProperty(attr);
            return value == null ? 0L : value.longValue();
        } catch(Throwable t) {
            t.printStackTrace();
        }
        return 0L;
    }

    @Override
    public ReturnParams assignDomainId(String entityType, String entityId, long domainId) {
        DSInvDataMgr dsi = (DSInvDataMgr) Factory.getInstance(IDSObjectMgr57.class);
        String attr = dsi.getInvEntityType(entityType).getDomainAttributeName();
        
        ReturnParams params = new ReturnParams();
        
        try {
            Object invObject = dsi.getInvObject(entityType, entityId);
            if(invObject instanceof IRBRM56) {
                invObject = ((IRBRM56) invObject).getReferenceObject();
            }
            // A final copy is needed because invObject is reassigned above, and the anonymous
            // Callable can capture only effectively final locals.
            final Object finvObject = invObject;
            // A missing resource returns empty params with no error set.
            if(invObject == null) return params;
            ((IInvObject54)invObject).storeProperty(attr,domainId);
            // The save runs inside runAs(domainId), so it happens under the newly assigned domain
            // and not the caller's.
            IOWBCDTValidationError error = ( IOWBCDTValidationError ) Factory.getInstance(IDomains.class).runAs(domainId, new Callable<IOWBCDTValidationError>() {
                @Override
                public IOWBCDTValidationError call() throws Exception {
                    return dsi.saveInvObject((IInvObject54)finvObject);
                }
                
            });
            
            // The event is published only when the save result is not of error severity.
            if(error.isErrorSeverity()) {
                params.setResponse(NVSError.create(NVSErrorType.ERROR, error.getMessageText()));
            }else {
                Factory.getInstance(IEventPublisher.class).publishAsync(new DomainAssignmentChange( entityType, entityId, domainId ));
            }
            

        } catch(Throwable t) {
            // Any failure during lookup, store or save comes back as an error response instead of
            // an exception.
            params.setResponse(NVSError.create(NVSErrorType.ERROR, "Resource could not found or error during lookup: " + t.getMessage()));
        }
        return params;
    }

}
