// Stand-in for the host platform: the event that an entity was assigned to a domain.
package com.obviro.redcell.interfaces.core.ap;

public class DomainAssignmentChange {

    public DomainAssignmentChange(String entityType, String entityId, long domainId) {
    }
}
