// Stand-in for the host platform: the key metrics a device supports.
package com.obviro.redcell.ddi.service.kpi;


import com.obviro.runtime.OWBaseVector;
public class KPISupportedData {

    private String oID;

    public void setOID(String oID) {
        this.oID = oID;
    }

    private OWBaseVector<KPIDataType> supportedData;

    public OWBaseVector<KPIDataType> getSupportedData() {
        return supportedData;
    }
}
