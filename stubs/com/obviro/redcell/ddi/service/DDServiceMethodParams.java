// Stand-in for the host platform: the parameters of a device driver method run through a rule.
package com.obviro.redcell.ddi.service;


import com.obviro.redcell.ddi.service.kpi.KPICollectedData;
import com.obviro.redcell.ddi.service.kpi.KpiBaseInterfaceData;
public class DDServiceMethodParams {

    private Object privateState;

    private String methodName;

    public void setPrivateState(Object privateState) {
        this.privateState = privateState;
    }

    public void setMethodName(String methodName) {
        this.methodName = methodName;
    }

    private DDServiceFactoryParams factoryParams;

    public void setFactoryParams(DDServiceFactoryParams factoryParams) {
        this.factoryParams = factoryParams;
    }

    private KPICollectedData commonData;

    public void setCommonData(KPICollectedData commonData) {
        this.commonData = commonData;
    }

    private KpiBaseInterfaceData vendorData;

    public void setVendorData(KpiBaseInterfaceData vendorData) {
        this.vendorData = vendorData;
    }

    private boolean success;

    public boolean getSuccess() {
        return success;
    }

    public Object getCommonData() {
        return commonData;
    }
}
