// Stand-in for the host platform: IInvDomainObject.
package com.obviro.redcell.rci.inventory.base;

public interface IInvDomainObject {

    Long getDomainId();
}
