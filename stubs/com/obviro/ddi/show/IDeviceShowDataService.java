// Stand-in for the host platform: a device driver's show data service (data read from the device for
// display), bound under the driver's id.
package com.obviro.ddi.show;

public interface IDeviceShowDataService {

    void setDeviceOid(String oid);

    String getDataTypes();

    String getData(String token);
}
