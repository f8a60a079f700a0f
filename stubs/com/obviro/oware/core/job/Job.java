// Stand-in for the host platform: a job of the job log as the object store keeps it (KEY is the
// job id).
package com.obviro.oware.core.job;

import com.obviro.common.utility.OWOID;
import com.obviro.runtime.OWBean;

import java.util.Date;

public class Job extends OWBean {
    private static final long serialVersionUID = 1L;

    private final OWOID handle;
    private final String kEY;
    private final String parentJobID;
    private final String description;
    private final String userID;
    private final Date created = new Date();
    private Date completedTime;
    private int state;
    private int status;

    public Job(String jobID, String parentJobID, String description, String userID, int state) {
        this.handle = new OWOID(Job.class.getName() + "::" + jobID);
        this.kEY = jobID;
        this.parentJobID = parentJobID;
        this.description = description;
        this.userID = userID;
        this.state = state;
    }

    @Override
    public OWOID getHandle() {
        return handle;
    }

    public String getKEY() {
        return kEY;
    }

    public String getJobID() {
        return kEY;
    }

    public String getParentJobID() {
        return parentJobID;
    }

    public boolean isIsRootJob() {
        return parentJobID == null;
    }

    public String getDescription() {
        return description;
    }

    public String getUserID() {
        return userID;
    }

    public Date getCreated() {
        return created;
    }

    public Date getCompletedTime() {
        return completedTime;
    }

    public int getState() {
        return state;
    }

    public int getStatus() {
        return status;
    }

    /** Records the end of the job. */
    public void finished(int state, int status) {
        this.state = state;
        this.status = status;
        this.completedTime = new Date();
    }
}
