// Stand-in for the host platform: EventDefinitionExportParamSet.
package com.obviro.redcell.notifications;


import com.obviro.runtime.OWSet;
public class EventDefinitionExportParamSet {

    private String outputFileData;

    public String getOutputFileData() {
        return outputFileData;
    }

    public void setOutputFileData(String outputFileData) {
        this.outputFileData = outputFileData;
    }

    private OWSet notificationOIDs;

    public void setNotificationOIDs(OWSet notificationOIDs) {
        this.notificationOIDs = notificationOIDs;
    }

    public OWSet getNotificationOIDs() {
        return notificationOIDs;
    }
}
