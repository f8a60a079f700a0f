/*
 * Fetches show data for a device through the IDeviceShowDataService bound under the given uid,
 * pointing it at the device OID first. Failures come back as a ShowParams holding a message
 * instead of an exception.
 */
package com.obviro.nvs.devicedriver;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.ddi.DeviceInteractionException;
import com.obviro.ddi.show.IDeviceShowDataService;
import com.obviro.nvsi.devicedriver.IShowDataService;
import com.obviro.nvsi.devicedriver.ShowParams;

public class ShowDataService implements IShowDataService {

    @Override
    public ShowParams getSupportTypes(String uid, String oid) {
        try {
            IDeviceShowDataService ds = Factory.getNamedInstance(IDeviceShowDataService.class, uid);
            ds.setDeviceOid(oid);
            return new ShowParams(ds.getDataTypes());
        } catch (ConfigurationException e) { 
            // A ConfigurationException from the lookup or calls gives this fixed text; any other
            // exception here reaches the caller.
            return new ShowParams("No data is available to display");
        }
    }
    @Override
    public ShowParams getData(String uid, String oid, String token) {
        try {
            IDeviceShowDataService ds = Factory.getNamedInstance(IDeviceShowDataService.class, uid);
            ds.setDeviceOid(oid);
            // A device interaction failure returns its own message as the data, while any other
            // throwable is printed and its message returned.
            try {
                return new ShowParams(ds.getData(token));
            } catch (DeviceInteractionException e) {
                return new ShowParams(e.getMessage());
            }
        } catch (ConfigurationException e) { 
            return new ShowParams("No data is available to display");
        } catch (Throwable t) {
            t.printStackTrace();
            return new ShowParams(t.getMessage());
        }
    }

}
