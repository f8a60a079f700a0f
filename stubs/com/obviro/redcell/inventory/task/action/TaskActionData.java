// Stand-in for the host platform: the task, target and parameter values of a task action, stored
// as XML.
package com.obviro.redcell.inventory.task.action;

import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.runtime.OWBaseBean;

import java.util.Map;

public class TaskActionData extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private String taskDefOID;
    private String targetOID;
    private Map<String, Object> attrValueMap;

    public String toXML() {
        return OWDataXMLUtility.toXML(this, false);
    }

    public String getTaskDefOID() {
        return taskDefOID;
    }

    public void setTaskDefOID(String taskDefOID) {
        this.taskDefOID = taskDefOID;
    }

    public String getTargetOID() {
        return targetOID;
    }

    public void setTargetOID(String targetOID) {
        this.targetOID = targetOID;
    }

    public Map<String, Object> getAttrValueMap() {
        return attrValueMap;
    }

    public void setAttrValueMap(Map<String, Object> attrValueMap) {
        this.attrValueMap = attrValueMap;
    }
}
