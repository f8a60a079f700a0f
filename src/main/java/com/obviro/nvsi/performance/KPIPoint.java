/*
 * One timed KPI sample: the Date it was polled and its value as a Number, so any numeric type
 * fits. Both are null until set.
 */
package com.obviro.nvsi.performance;

import java.util.Date;
import java.io.Serializable;

public class KPIPoint implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date timePolled;

    private Number value;

    public Date getTimePolled() {
        return timePolled;
    }

    public void setTimePolled(Date timePolled) {
        this.timePolled = timePolled;
    }

    public Number getValue() {
        return value;
    }

    public void setValue(Number value) {
        this.value = value;
    }
}
