// Stand-in for the host platform: a traffic flow in a time bucket, with its totals.
package com.obviro.netflow.api.model;

import java.io.Serializable;
import java.util.List;

public class TAFlowDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String displayName;

    private Long timeBucket;

    private List<TATotalDTO> totals;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public Long getTimeBucket() {
        return timeBucket;
    }

    public void setTimeBucket(Long timeBucket) {
        this.timeBucket = timeBucket;
    }

    public List<TATotalDTO> getTotals() {
        return totals;
    }

    public void setTotals(List<TATotalDTO> totals) {
        this.totals = totals;
    }
}
