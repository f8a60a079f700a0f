// Stand-in for the host platform: the event of a schedule run by a named schedule executor: the
// executor's name (ID) and its model as XML.
package com.obviro.redcell.ddi.schedule;

import com.obviro.runtime.OWEvent;

public class BaseScheduleEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String iD;
    private String modelXML;

    public String getID() {
        return iD;
    }

    public void setID(String iD) {
        this.iD = iD;
    }

    public String getModelXML() {
        return modelXML;
    }

    public void setModelXML(String modelXML) {
        this.modelXML = modelXML;
    }
}
