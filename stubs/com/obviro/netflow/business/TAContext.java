// Stand-in for the host platform: the settings of a traffic query.
package com.obviro.netflow.business;

import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAContextDataDTO;
import com.obviro.runtime.OWSoapFactory;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class TAContext {

    private TASummaryType summaryType;

    private TimeRange timeRange;

    private boolean dataPointsEnabled;

    private int limit;

    private TALimitType limitType;

    private TACalculationType calculationType;

    private TADirection direction;

    private TARollupType dataPointType;

    private TASortCriteria sortCriteria;

    private final Map<TAContextKey, TABusinessBase> contextKeys = new LinkedHashMap<TAContextKey, TABusinessBase>();

    public TASummaryType getSummaryType() {
        return summaryType;
    }

    public void setSummaryType(TASummaryType summaryType) {
        this.summaryType = summaryType;
    }

    public TimeRange getTimeRange() {
        return timeRange;
    }

    public void setTimeRange(TimeRange timeRange) {
        this.timeRange = timeRange;
    }

    public void setDataPointsEnabled(boolean dataPointsEnabled) {
        this.dataPointsEnabled = dataPointsEnabled;
    }

    public int getLimit() {
        return limit;
    }

    public void setLimit(int limit) {
        this.limit = limit;
    }

    public void setLimitType(TALimitType limitType) {
        this.limitType = limitType;
    }

    public void setCalculationType(TACalculationType calculationType) {
        this.calculationType = calculationType;
    }

    public void setDirection(TADirection direction) {
        this.direction = direction;
    }

    public void setDataPointType(TARollupType dataPointType) {
        this.dataPointType = dataPointType;
    }

    public void setSortCriteria(TASortCriteria sortCriteria) {
        this.sortCriteria = sortCriteria;
    }

    public void clearContextKeys(boolean all) {
        contextKeys.clear();
    }

    public void setContextKey(TAContextKey key, TABusinessBase base) {
        contextKeys.remove(key);
        contextKeys.put(key, base);
    }

    /** The key set last, or null. */
    public TAContextKey getLastContextKey() {
        TAContextKey last = null;
        for (TAContextKey key : contextKeys.keySet()) {
            last = key;
        }
        return last;
    }

    public TAContextDTO toDTO() {
        TAContextDTO dto = new TAContextDTO();
        dto.setSummaryType(summaryType);
        dto.setTimeRange(timeRange);
        dto.setLimit(limit);
        dto.setLimitType(limitType == null ? null : limitType.name());
        dto.setCalculationType(calculationType);
        dto.setDirection(direction);
        dto.setDataPointType(dataPointType);
        dto.setSortCritieria(sortCriteria == null ? null : sortCriteria.name());
        List<TAContextDataDTO> data = new ArrayList<TAContextDataDTO>();
        for (Map.Entry<TAContextKey, TABusinessBase> e : contextKeys.entrySet()) {
            TAContextDataDTO d = new TAContextDataDTO();
            d.setContextKey(e.getKey().name());
            if (e.getValue() != null && e.getValue().getContextData() != null) {
                d.setContextValue(e.getValue().getContextData().getContextValue());
            }
            data.add(d);
        }
        dto.setContextData(data);
        return dto;
    }

    /** The context's stored form (the host's XML form), which fromXML reads back. */
    public String toXML() {
        return OWSoapFactory.toXML(this);
    }

    public static TAContext fromXML(String xml) {
        return (TAContext) OWSoapFactory.getObjectFromXML(xml);
    }
}
