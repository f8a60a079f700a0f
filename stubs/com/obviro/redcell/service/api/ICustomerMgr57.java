// Stand-in for the host platform: ICustomerMgr57.
package com.obviro.redcell.service.api;

public interface ICustomerMgr57 {

    /** A new customer object made from the entity with this OID. */
    Object addNewCustomer(String oid);
}
