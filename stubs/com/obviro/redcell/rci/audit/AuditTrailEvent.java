// Stand-in for the host platform: one audit trail entry: who did what to which object.
package com.obviro.redcell.rci.audit;

public class AuditTrailEvent {

    private String componentName;

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    private int action;

    public void setAction(int action) {
        this.action = action;
    }

    private String subjectOID;

    public void setSubjectOID(String subjectOID) {
        this.subjectOID = subjectOID;
    }

    private String jobID;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    private Object subject;

    public void setSubject(Object subject) {
        this.subject = subject;
    }
}
