// Stand-in for the host platform: what a device reports of one monitor target (its key property).
package com.obviro.broadscope.monitor;

public class TargetDeviceData {

    private String subjectKeyProperty;

    public String getSubjectKeyProperty() {
        return subjectKeyProperty;
    }
}
