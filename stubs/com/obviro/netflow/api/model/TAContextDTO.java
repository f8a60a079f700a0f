// Stand-in for the host platform: the settings of a traffic query, as handed to clients.
package com.obviro.netflow.api.model;

import com.obviro.netflow.business.TACalculationType;
import com.obviro.netflow.business.TADirection;
import com.obviro.netflow.business.TARollupType;
import com.obviro.netflow.business.TASummaryType;
import com.obviro.netflow.business.TimeRange;

import java.io.Serializable;
import java.util.List;

public class TAContextDTO implements Serializable {
    private static final long serialVersionUID = 1L;

    private TASummaryType summaryType;

    private String limitType;

    private int limit;

    private List<TAContextDataDTO> contextData;

    private String sortCritieria;

    private TimeRange timeRange;

    private TACalculationType calculationType;

    private TARollupType dataPointType;

    private TADirection direction;

    public TASummaryType getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(TASummaryType summaryType) {
        this.summaryType = summaryType;
    }

    public String getLimitType() {
        return limitType;
    }

    public void setLimitType(String limitType) {
        this.limitType = limitType;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public List<TAContextDataDTO> getContextData() {
        return contextData;
    }

    public void setContextData(List<TAContextDataDTO> contextData) {
        this.contextData = contextData;
    }

    public String getSortCritieria() {
        return sortCritieria;
    }

    public void setSortCritieria(String sortCritieria) {
        this.sortCritieria = sortCritieria;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public TACalculationType getCalculationType() {
        return calculationType;
    }

    public void setCalculationType(TACalculationType calculationType) {
        this.calculationType = calculationType;
    }

    public TARollupType getDataPointType() {
        return dataPointType;
    }

    public void setDataPointType(TARollupType dataPointType) {
        this.dataPointType = dataPointType;
    }

    public TADirection getDirection() {
        return direction;
    }

    public void setDirection(TADirection direction) {
        this.direction = direction;
    }
}
