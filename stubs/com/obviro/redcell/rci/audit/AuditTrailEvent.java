// Stand-in for the host platform: one audit trail entry: who did what to which object.
package com.obviro.redcell.rci.audit;

public class AuditTrailEvent {

    private String componentName;

    public void setComponentName(String componentName) {
        this.componentName = componentName;
    }

    public String getComponentName() {
        return componentName;
    }

    private int action;

    public void setAction(int action) {
        this.action = action;
    }

    public int getAction() {
        return action;
    }

    private String subjectOID;

    public void setSubjectOID(String subjectOID) {
        this.subjectOID = subjectOID;
    }

    public String getSubjectOID() {
        return subjectOID;
    }

    private String jobID;

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public String getJobID() {
        return jobID;
    }

    private Object subject;

    public void setSubject(Object subject) {
        this.subject = subject;
    }
}
