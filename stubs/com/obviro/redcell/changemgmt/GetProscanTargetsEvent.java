// Stand-in for the host platform: the parameters of the rule that lists a compliance policy's targets.
package com.obviro.redcell.changemgmt;


import java.util.List;
public class GetProscanTargetsEvent {

    private String proscanOID;

    public String getProscanOID() {
        return proscanOID;
    }

    public void setProscanOID(String proscanOID) {
        this.proscanOID = proscanOID;
    }

    private List<String> targetOIDs;

    public List<String> getTargetOIDs() {
        return targetOIDs;
    }

    public void setTargetOIDs(List<String> targetOIDs) {
        this.targetOIDs = targetOIDs;
    }
}
