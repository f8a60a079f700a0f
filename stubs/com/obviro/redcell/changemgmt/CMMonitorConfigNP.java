// Stand-in for the host platform: the worker configuration of a compliance (proscan) monitor.
package com.obviro.redcell.changemgmt;


import com.obviro.runtime.IOWBaseBean;
public class CMMonitorConfigNP implements IOWBaseBean {

    private String proscanOID;

    public String getProscanOID() {
        return proscanOID;
    }

    public void setProscanOID(String proscanOID) {
        this.proscanOID = proscanOID;
    }
}
