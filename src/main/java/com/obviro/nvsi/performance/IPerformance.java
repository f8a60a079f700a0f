/*
 * Declares the performance service used for dashboards and charts. It covers metric definitions;
 * raw, aggregate, composite, latest and top-N data; monitor and target lookups; entity
 * presentation updates; and CSV export. Most queries take entity OIDs or attribute IDs plus start
 * and end Dates, and return an APMResult, a string-keyed map of APMResult, or APMParams. getData
 * is the batch path: it answers a list of APMDataParams in one call with APMDataResult objects.
 */
package com.obviro.nvsi.performance;

import com.obviro.broadscope.performance.APMMonitorInfo;
import com.obviro.broadscope.pmi.equipment.IBasicMetric;
import com.obviro.broadscope.pmi.performance.APMResult;
import com.obviro.core.config.annotations.Service;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import java.util.Date;
import java.util.List;
import java.util.Map;

/**
 * The annotation carries a class name as a plain string, so the compiler does not catch a rename
 * of that class.
 */
@Service("com.obviro.nvs.performance.PerformanceImpl")
public interface IPerformance {

    boolean dashboardViewExists(String viewName);

    APMResult getAggregateDataForSeries(IWebContext webContext, List<String> attributeIDs, int pollingPeriod, Date start, Date end);

    APMResult getAggregateDataForSummary(IWebContext webContext, List<String> attributeIDs, int pollingPeriod, Date start, Date end);

    List<APMMetricInfo> getAllMetricDefinitions(List<String> entityOIDs);

    Map<String, APMMetricInfo> getBasicMetricInfo();

    Map<String, IBasicMetric> getBasicMetricDefinitions();

    Map<String, APMResult> getChildDataByEquipment(List<String> entityOIDs, String attributeID, Date start, Date end);

    List<APMMetricInfo> getChildMetricDefinitions(String entityOID);

    /**
     * The int period applies to the whole batch, while each APMDataParams holds its own start and
     * end.
     */
    List<APMDataResult> getData(IWebContext webContext, int period, List<APMDataParams> params);

    APMResult getDataByAttributeForEquipment(String attributeID, List<String> entityOIDs, int period, Date start, Date end);

    APMResult getDataByEquipmentForAttribute(String entityOID, List<String> attributeIDs, int period, Date start, Date end);

    Map<String, APMResult> getDataforEquipment(List<String> entityOIDs);

    List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids);

    /**
     * The three overloads differ only by the extra checkDuplicates and includeAggregates flags.
     * The values that the shorter forms use for these are not set in this interface.
     */
    List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids, boolean checkDuplicates);

    List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids, boolean checkDuplicates, boolean includeAggregates);

    /**
     * Returns APMParams, whose results and definitionMap can both be filled by one call, with
     * includeMetricDefs passed along.
     */
    APMParams getEquipmentMetrics(List<String> entityOIDs, boolean includeMetricDefs);

    Map<String, APMResult> getEquipmentMetricsByName(List<String> entityOIDs, List<String> metrics);

    Map<String, APMResult> getEquipmentMetricsForPeriod(List<String> entityOIDs, List<String> metrics, Date start, Date end);

    String getFirstTarget(String monitorOID);

    Map<String, APMResult> getLatestAttributeDataPoint(String attributeID, List<String> entityOIDs);

    Map<String, APMResult> getLatestAttributeDataPointWithinPeriod(String attributeID, List<String> entityOIDs, Date start, Date end);

    Map<String, APMResult> getLatestEquipmentMetrics(List<String> entityOIDs);

    List<APMMetricInfo> getMetricDefinitions(String entityOID);

    String getMetricAttributeName(String metric);

    Map<String, List<APMMetricInfo>> getMetricDefinitionsForEquipment(List<String> entityOIDs);

    List<APMMonitorInfo> getMonitors(List<String> entityOIDs);

    Map<String, String> getTargetDisplayNames(List<String> targets);

    Map<String, APMResult> getTopChildDataByEquipment(List<String> entityOIDs, String attributeID, Date start, Date end, int count);

    APMParams getTopChildDataByMetricName(List<String> entityOIDs, String metric, Date start, Date end, int count);

    APMResult getTopAggregatedCompositeData(IWebContext webContext, String metric, int pollingPeriod, Date start, Date end, int count);

    APMResult getTopDataByAttribute(String attributeID, Date start, Date end, int count);

    APMParams getTopDataByMetricName(String metric, Date start, Date end, int count, boolean isTopLevel);

    APMResult getTopDataForEntities(String attributeID, List<String> entityOIDs, Date start, Date end, int count);

    /**
     * The only query here that takes a domain ID, passed as a long.
     */
    APMParams getTopDataSeriesByMetricName(String metric, Date start, Date end, int count, boolean series, boolean isTopLevel, long overrideDomainID);

    /**
     * Both top-talker methods take the flag top and an int count, the same pair that APMDataParams
     * holds as top and topTalkerCount.
     */
    APMResult getTopTalkerData(String attributeID, int period, Date start, Date end, boolean top, int count);

    APMResult getTopTalkerChildData(String parentID, String attributeID, int period, Date start, Date end, boolean top, int count);

    BaseOutParams updateEntityPresentationAttributes(String entityType, List<String> attributes);

    /**
     * Returns a SimpleModelParams of String built from the export data and the title.
     */
    SimpleModelParams<String> createPerformanceCSV(CSVExportParams exportParams, String title);

    /**
     * Takes the same seriesIDs and forceOverall values that APMDataParams carries, plus a single
     * entity OID.
     */
    APMResult getCompositeDataByAttributeForEquipment(String attributeID, String entityOID, List<String> seriesIDs, int period, Date start, Date end, boolean forceOverall);
}
