/*
 * Reads the domain id that one entity of a type belongs to now, and assigns it another domain id,
 * reporting the outcome in ReturnParams.
 */
package com.obviro.nvsi.core;


import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.transport.ReturnParams;

/**
 * Reads and assigns the domain of an inventory entity.
 */
@Service("com.obviro.nvs.core.DomainAssignService")
public interface IDomainAssignService {

    long getCurrentDomainId(String entityType, String entityId);

    ReturnParams assignDomainId(String entityType, String entityId, long domainId);
}
