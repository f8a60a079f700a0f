// Stand-in for the host platform: the event of the file server test rules: the server to test and
// the job the test reports to.
package com.obviro.redcell.filexferapi;

import com.obviro.runtime.OWEvent;

public class FileServerTestEvent extends OWEvent {
    private static final long serialVersionUID = 1L;

    private String jobID;
    private NPFileServer fileServer;

    public String getJobID() {
        return jobID;
    }

    public void setJobID(String jobID) {
        this.jobID = jobID;
    }

    public void setFileServer(NPFileServer fileServer) {
        this.fileServer = fileServer;
    }
}
