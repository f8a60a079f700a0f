// Stand-in for the host platform: the parameters of a data aging policy's execute rule.
package com.obviro.redcell.rci.dap;

import com.obviro.runtime.OWEvent;

public class RCDAPExecuteParamSet extends OWEvent {
    private static final long serialVersionUID = 1L;

    private long recordThreshold;

    public void setRecordThreshold(long recordThreshold) {
        this.recordThreshold = recordThreshold;
    }

    private String primaryArchiveLocation;

    public void setPrimaryArchiveLocation(String primaryArchiveLocation) {
        this.primaryArchiveLocation = primaryArchiveLocation;
    }

    private String secondaryArchiveLocation;

    public void setSecondaryArchiveLocation(String secondaryArchiveLocation) {
        this.secondaryArchiveLocation = secondaryArchiveLocation;
    }

    private String jobId;

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    private String baseArchiveName;

    public void setBaseArchiveName(String baseArchiveName) {
        this.baseArchiveName = baseArchiveName;
    }

    private boolean compress;

    public void setCompress(boolean compress) {
        this.compress = compress;
    }

    private String name;

    public void setName(String name) {
        this.name = name;
    }

    private String dAPType;

    public void setDAPType(String dAPType) {
        this.dAPType = dAPType;
    }

    private String userData;

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public String getJobId() {
        return jobId;
    }
}
