// Stand-in for the host platform: makes the device driver adaptors; no device drivers are installed here, so every request answers "not implemented".
package com.obviro.redcell.ddi.common;

import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.redcell.ddi.service.DDServiceFactoryParams;

public class DDIAdaptorFactory {

    public static DDIAdaptor createAdaptor(Object params) {
        throw new DDINotImplementedException("No device driver is installed for this request");
    }

    public static DDIAdaptor createAdaptor(OWRuleEngineClient engine, DDServiceFactoryParams params) {
        return createAdaptor(params);
    }
}
