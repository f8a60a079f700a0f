// Stand-in for the host platform: a QoS service policy of equipment, with its objects.
package com.obviro.broadscope.pmi.monitor.qos;

import java.io.Serializable;

import java.util.ArrayList;
import java.util.List;

public class QOSServicePolicy implements Serializable {
    private static final long serialVersionUID = 1L;

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    private int direction;

    public void setDirection(int direction) {
        this.direction = direction;
    }

    private String policyIndex;

    public void setPolicyIndex(String policyIndex) {
        this.policyIndex = policyIndex;
    }

    public void addObject(QOSObject obj) {
        objects.add(obj);
    }

    public String getName() {
        return name;
    }

    private List<QOSObject> objects = new ArrayList<QOSObject>();

    public List<QOSObject> getObjects() {
        return objects;
    }
}
