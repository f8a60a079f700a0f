// Stand-in for the host platform: the performance API: metric definitions and polled data of entities.
package com.obviro.broadscope.pmi.performance;

import com.obviro.broadscope.performance.APMMonitorInfo;
import com.obviro.broadscope.pmi.equipment.IBasicMetric;
import com.obviro.redcell.container.context.IDataContext;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.Set;

public interface IPerformanceAPI {

    List<APMMetricDefinition> getMetricDefinitions(String entityOID);

    List<APMMetricDefinition> getMetricDefinitions(List<String> entityOIDs, boolean includeComposites);

    List<APMMetricDefinition> getMetricDefinitions(List<String> entityOIDs, boolean includeComposites, boolean includeAggregates);

    List<APMMetricDefinition> getMetricDefinitionsByAttribute(List<String> attributeIDs);

    List<APMMetricDefinition> getChildMetricDefinitions(String parentOID);

    List<APMMetricDefinition> getSpecialMetricDefinitions(String entityOID);

    List<String> getCompositeSubjects(String entityOID);

    Set<IBasicMetric> getBasicMetricDefinitions();

    Map<String, IBasicMetric> getBasicMetricDefinitionsMap();

    List<APMMonitorInfo> getMonitorsByEntities(List<String> entityOIDs, boolean includeInactive);

    APMResult getAggregateDataForSeries(IDataContext context, List<String> attributeIDs, int pollingPeriod, Date start, Date end);

    APMResult getAggregateDataForSummary(IDataContext context, List<String> attributeIDs, int pollingPeriod, Date start, Date end);

    APMResult getCompositeData(String entityOID, String attributeID, int period, Date start, Date end, boolean forceOverall);

    APMResult getDataByAttribute(String attributeID, String metricID, List<String> entityOIDs, int period, Date start, Date end);

    APMResult getDataByAttribute(String attributeID, String metricID, int period, Date start, Date end, boolean top, int count);

    APMResult getDataByAttribute(String attributeID, String metricID, List<String> entityOIDs, int period, Date start, Date end, boolean top, int count);

    APMResult getDataByEquipment(String entityOID, List<String> attributeIDs, List<String> metrics, int period, Date start, Date end);

    APMResult getDataByEquipment(String entityOID, List<String> attributeIDs, List<String> metrics, Date start, Date end);

    APMResult getDataByEquipmentMetricName(String entityOID, List<String> metrics, Date start, Date end);

    APMResult getLatestAttributeData(String entityOID, List<String> attributeIDs, int period, Date start, Date end);

    APMResult getLatestBasicMetricData(String entityOID, List<String> metrics);

    APMResult getChildDataByEquipment(String entityOID, String attributeID, Date start, Date end, boolean top, int count);

    APMResult getChildDataByMetricName(String metric, String entityOID, Date start, Date end, boolean top, int count, boolean series);

    APMResult getChildDataByMetricName(String metric, List<String> entityOIDs, Date start, Date end, boolean top, int count, boolean series);

    APMResult getTopAggregatedCompositeData(IDataContext context, String metric, int pollingPeriod, Date start, Date end, boolean top, int count);

    APMResult getDataByMetricName(String metric, Date start, Date end, boolean top, int count, boolean series, long overrideDomainID);

    APMResult getDataByMetricName(String metric, List<String> entityOIDs, Date start, Date end, boolean top, int count, boolean series);
}
