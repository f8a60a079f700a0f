// Stand-in for the host platform: the event that tells a job's completion rule that a child job has
// completed.
package oware.job;

import com.obviro.runtime.OWEvent;

public class ChildJobCompleteEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String jobID;

    public ChildJobCompleteEvent() {
    }

    public ChildJobCompleteEvent(String jobID) {
        this.jobID = jobID;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }
}
