// Stand-in for the host platform: a service of the service catalog.
package com.obviro.redcell.service.api;

public interface IService57 {

    void setCustomerOID(String customerId);

    /** The service's name, as shown in lists. */
    String getSummary();
}
