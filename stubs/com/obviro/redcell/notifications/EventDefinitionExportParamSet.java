// Stand-in for the host platform: EventDefinitionExportParamSet.
package com.obviro.redcell.notifications;


import com.obviro.runtime.OWSet;
public class EventDefinitionExportParamSet {

    private String outputFileData;

    public String getOutputFileData() {
        return outputFileData;
    }

    private OWSet notificationOIDs;

    public void setNotificationOIDs(OWSet notificationOIDs) {
        this.notificationOIDs = notificationOIDs;
    }
}
