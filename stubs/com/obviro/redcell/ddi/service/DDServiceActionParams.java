// Stand-in for the host platform: the common and vendor data of a device driver request.
package com.obviro.redcell.ddi.service;


import com.obviro.runtime.IOWBaseBean;
public class DDServiceActionParams {

    private Object commonData;

    public void setCommonData(Object commonData) {
        this.commonData = commonData;
    }

    public Object getCommonData() {
        return commonData;
    }

    private IOWBaseBean vendorData;

    public void setVendorData(IOWBaseBean vendorData) {
        this.vendorData = vendorData;
    }

    public IOWBaseBean getVendorData() {
        return vendorData;
    }
}
