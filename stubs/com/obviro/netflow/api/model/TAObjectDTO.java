// Stand-in for the host platform: a traffic object (application, endpoint, ...) with its data, as handed to clients.
package com.obviro.netflow.api.model;

import com.obviro.netflow.business.TAContextValue;

import java.io.Serializable;
import java.util.List;

public class TAObjectDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private String displayName;

    private TAContextValue exporter;

    private List<TAPointDTO> series;

    private List<TAFlowDTO> flows;

    private List<TATotalDTO> totals;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public TAContextValue getExporter() {
        return exporter;
    }

    public void setExporter(TAContextValue exporter) {
        this.exporter = exporter;
    }

    public List<TAPointDTO> getSeries() {
        return series;
    }

    public void setSeries(List<TAPointDTO> series) {
        this.series = series;
    }

    public List<TAFlowDTO> getFlows() {
        return flows;
    }

    public void setFlows(List<TAFlowDTO> flows) {
        this.flows = flows;
    }

    public List<TATotalDTO> getTotals() {
        return totals;
    }

    public void setTotals(List<TATotalDTO> totals) {
        this.totals = totals;
    }
}
