// Stand-in for the host platform: the worker configuration of a basic monitor: the attributes it polls.
package com.obviro.broadscope.monitor;

import com.obviro.runtime.OWBaseBean;

import java.util.ArrayList;
import java.util.List;

public class BasicMonitorConfig extends OWBaseBean {
    private static final long serialVersionUID = 1L;

    private ArrayList<String> attributeIDs = new ArrayList<String>();

    public List<String> getAttributeIDs() {
        return attributeIDs;
    }

    BasicMonitorConfig copy() {
        BasicMonitorConfig copy = new BasicMonitorConfig();
        copy.attributeIDs = new ArrayList<String>(attributeIDs);
        return copy;
    }
}
