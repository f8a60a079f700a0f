// Stand-in for the host platform: a message of the job log about a job (LogCategory is the job
// id), as the object store keeps it.
package com.obviro.oware.core.job;

import com.obviro.core.message.OWMSGQuery;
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

    public JobStatusMsg() {
    }

    /** A message of the catalog's category by number, its parameters joined with "|"; or (number 0) the text. */
    public JobStatusMsg(String jobId, int type, String msgCategory, long msgNum, Object[] params, String text) {
        this.logCategory = jobId;
        this.time = new Date();
        this.type = type;
        this.msgCategory = msgCategory;
        this.msgNum = msgNum;
        StringBuilder joined = new StringBuilder();
        for (Object param : params == null ? new Object[0] : params) {
            joined.append(joined.length() == 0 ? "" : "|").append(param == null ? "" : param);
        }
        this.msgParams = joined.toString();
        this.msgText = msgNum <= 0 ? text : joined.length() == 0 ? OWMSGQuery.fetchMessage(msgCategory, msgNum)
                : OWMSGQuery.fetchMessageWithSubstitution(msgCategory, msgNum, params);
    }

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
