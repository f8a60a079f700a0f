/*
 * Scans the installed components and keeps each one whose app code resolves to an
 * IDriverConfigFileService through Factory.getNamedInstance. A ConfigurationException from that
 * lookup means the component has no service, and the loop moves on to the next one.
 */
package com.obviro.nvsi.netrestore.function;

import com.obviro.common.binder.ConfigurationException;
import com.obviro.common.binder.Factory;
import com.obviro.common.collections.Tuples;
import com.obviro.core.compmgr.interfaces.IComponentProperties;
import com.obviro.ddi.configure.IDriverConfigFileService;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Finds, for each installed component, the driver configuration file service bound under the
 * component's app code; the result maps app code to (app code, service). Components without one
 * are left out.
 */
public class DriverConfigFileFunction {

    public Map<String, Tuples.T2<String, IDriverConfigFileService>> apply(List<IComponentProperties> comps) {
        Map<String, Tuples.T2<String, IDriverConfigFileService>> result = new HashMap<String, Tuples.T2<String, IDriverConfigFileService>>();

        for (IComponentProperties comp : comps) {
            // String.valueOf turns a null app code into the text "null" instead of failing, so the
            // lookup still runs with that name.
            String appCode = String.valueOf(comp.getAppCode());
            try {
                IDriverConfigFileService service = Factory.getNamedInstance(IDriverConfigFileService.class, appCode);
                // The map key is the app code, so when two components share an app code only the
                // later one remains.
                result.put(appCode, Tuples.t(appCode, service));
            } catch (ConfigurationException e) {
                // this component offers no configuration file service
            }
        }

        return result;
    }
}
