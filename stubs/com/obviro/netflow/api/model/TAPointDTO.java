// Stand-in for the host platform: a traffic data point.
package com.obviro.netflow.api.model;

import java.io.Serializable;
import java.util.Date;

public class TAPointDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private Date time;

    private Double value;

    public Date getTime() {
        return time;
    }

    public void setTime(Date time) {
        this.time = time;
    }

    public Double getValue() {
        return value;
    }

    public void setValue(Double value) {
        this.value = value;
    }
}
