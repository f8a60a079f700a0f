// Stand-in for the host platform: a polled value of a monitor attribute.
package com.obviro.broadscope.polling;

import java.util.Date;

public class PollingResult {

    private String attribute;

    private double value;

    private Date polled;

    public String getAttribute() {
        return attribute;
    }

    public double getValue() {
        return value;
    }

    public Date getPolled() {
        return polled;
    }
}
