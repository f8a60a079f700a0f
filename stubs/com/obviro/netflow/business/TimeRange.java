// Stand-in for the host platform: the time range of a traffic query.
package com.obviro.netflow.business;

import java.io.Serializable;
import java.util.Date;

public class TimeRange implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date start;

    private Date end;

    public Date getStart() {
        return start;
    }

    public void setStart(Date start) {
        this.start = start;
    }

    public Date getEnd() {
        return end;
    }

    public void setEnd(Date end) {
        this.end = end;
    }
}
