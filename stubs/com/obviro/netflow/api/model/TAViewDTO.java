// Stand-in for the host platform: how a traffic view is drawn, as handed to clients.
package com.obviro.netflow.api.model;

import java.io.Serializable;

public class TAViewDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String chartType;

    public String getChartType() {
        return chartType;
    }

    public void setChartType(String chartType) {
        this.chartType = chartType;
    }
}
