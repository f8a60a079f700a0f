// Stand-in for the host platform: ICustomer57.
package com.obviro.redcell.service.api;


import java.util.List;
public interface ICustomer57 {

    List<String> getGeneralAttributes();

    ICustomer57 copy();
}
