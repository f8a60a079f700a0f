/*
 * Scans the installed components and looks up an IDriverFirmwareService under each app code with
 * Factory.getNamedInstance. For each service found, it adds a FirmwareDriverData made of the app
 * code, the component name and the service's image types, in component order.
 */
package com.obviro.nvsi.netrestore.function;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.ddi.deploy.IDriverFirmwareService;
import com.obviro.nvsi.netrestore.model.FirmwareDriverData;

import java.util.ArrayList;
import java.util.List;

/**
 * Finds, for each installed component, the driver firmware service bound under the component's
 * app code, and describes it. Components without one are left out.
 */
public class DriverFirmwareFunction {

    public List<FirmwareDriverData> apply(List<IComponentProperties> comps) {
        List<FirmwareDriverData> result = new ArrayList<FirmwareDriverData>();

        for (IComponentProperties comp : comps) {
            // Unlike DriverConfigFileFunction, the app code is used exactly as returned, without
            // String.valueOf.
            String appCode = comp.getAppCode();
            try {
                IDriverFirmwareService service = Factory.getNamedInstance(IDriverFirmwareService.class, appCode);
                // Only ConfigurationException is caught. Any other failure here, including one
                // from getImageTypes, leaves the method without a result.
                result.add(new FirmwareDriverData(appCode, comp.getName(), service.getImageTypes()));
            } catch (ConfigurationException e) {
                // this component deploys no firmware
            }
        }

        return result;
    }
}
