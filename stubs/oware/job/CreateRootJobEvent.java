// Stand-in for the host platform: the event of the rule that creates a root job; the rule hands
// the new job's id back in it.
package oware.job;

import com.obviro.runtime.OWEvent;

public class CreateRootJobEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String logCategoryName;
    private String description;
    private String jobID;

    public String getLogCategoryName() {
        return logCategoryName;
    }

    public void setLogCategoryName(String logCategoryName) {
        this.logCategoryName = logCategoryName;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }
}
