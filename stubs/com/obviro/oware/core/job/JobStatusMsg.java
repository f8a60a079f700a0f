// Stand-in for the host platform: a message of the job log about a job (LogCategory is the job
// id), as the object store keeps it.
package com.obviro.oware.core.job;

import com.obviro.runtime.OWBean;

import java.util.Date;

public class JobStatusMsg extends OWBean {
    private static final long serialVersionUID = 1L;

    private String logCategory;
    private Date time;
    private int type;
    private String msgCategory;
    private long msgNum;
    private String msgParams;
    private String msgText;
    private String msgTextCLOB;

    public String getLogCategory() {
        return logCategory;
    }

    public Date getTime() {
        return time;
    }

    public int getType() {
        return type;
    }

    public String getMsgCategory() {
        return msgCategory;
    }

    public long getMsgNum() {
        return msgNum;
    }

    public String getMsgParams() {
        return msgParams;
    }

    public String getMsgText() {
        return msgText;
    }

    public String getMsgTextCLOB() {
        return msgTextCLOB;
    }
}
