/*
 * Serves dashboard and performance-view requests by passing them to an IPerformanceAPI that getAPI
 * loads on first use, then reshaping the APMResult data maps it returns. getData sends each
 * APMDataParams to a shared static thread pool as a DashboardDataRetriever. That task picks a
 * query from the operator and aggregate mode, pads gaps through addEmptyDataPoints, and appends
 * the wrapped result to one synchronized list. Composite data for monitors with presentation type
 * 2 comes instead from a rule-engine polling query, resolved through a per-monitor cache of
 * entity-to-target OIDs. Methods that say "current" or "latest" first set the shared start and end
 * fields to the 30 minutes ending now.
 */
package com.obviro.nvs.performance;

import RedCell.RCJobUtil;

import com.obviro.broadscope.dashboard.DashboardView;
import com.obviro.broadscope.dashboard.GetCumulativePollingResultsParamSet;
import com.obviro.broadscope.monitor.MonitorEquipState;
import com.obviro.broadscope.performance.APMMonitorInfo;
import com.obviro.broadscope.performance.PMUtil;
import com.obviro.broadscope.pmi.equipment.IBasicMetric;
import com.obviro.broadscope.pmi.performance.APMDataPoint;
import com.obviro.broadscope.pmi.performance.APMError;
import com.obviro.broadscope.pmi.performance.APMMetricDefinition;
import com.obviro.broadscope.pmi.performance.APMResult;
import com.obviro.broadscope.pmi.performance.IPerformanceAPI;
import com.obviro.broadscope.pmi.performance.PerformanceAPIFactory;
import com.obviro.broadscope.pmi.polling.IPollingResultsDAO;
import com.obviro.broadscope.polling.PollingResult;
import com.obviro.broadscope.polling.PollingResultsDAOImpl;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.Function;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGRepository;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvsi.inventory.context.IWebContext;
import com.obviro.nvsi.inventory.context.WebContext;
import com.obviro.nvsi.performance.APMCompositeDataParams;
import com.obviro.nvsi.performance.APMDataParams;
import com.obviro.nvsi.performance.APMDataResult;
import com.obviro.nvsi.performance.APMMetricInfo;
import com.obviro.nvsi.performance.APMParams;
import com.obviro.nvsi.performance.CSVExportParams;
import com.obviro.nvsi.performance.IDashboardDefs;
import com.obviro.nvsi.performance.IPerformance;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.polling.OWThreadPoolExecutor;
import com.obviro.redcell.container.context.DataContext;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.inventory.base.InvEntityPresentation;
import com.obviro.redcell.rci.assocframework.IAssociationHelper57;
import com.obviro.redcell.rci.assocframework.SAssociationNPC;
import com.obviro.runtime.OWSet;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.collections.MapUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class PerformanceImpl implements IPerformance {
   static final Logger LOG = Logger.getLogger(PerformanceImpl.class);

   /**
    * Separator between parts of compound attribute and series IDs. It is used to build series IDs
    * and to cut base attribute IDs; the literal '~' used elsewhere in this class is the same
    * character.
    */
   private static final char DELIM = '~';

   /**
    * One unit of work for getData. It holds one request's parameters and appends exactly one
    * APMDataResult to the shared results list, unless an exception escapes run.
    */
   private class DashboardDataRetriever implements Runnable {
      private List<APMDataResult> results;
      private APMDataParams ps;
      private IWebContext webContext;
      private int period;

      public DashboardDataRetriever(APMDataParams ps, IWebContext webContext, int period, List<APMDataResult> results) {
         this.ps = ps;
         this.results = results;
         this.webContext = webContext;
         this.period = period;
      }

      /**
       * Picks the query from the parameter type, then the operator, then the aggregate mode. Each
       * result is wrapped with the request's index and title, because the shared list fills in
       * completion order rather than request order.
       */
      @SuppressWarnings("unchecked")
      public void run() {
         APMResult result = null;
         // A context carried on the request takes precedence over the one passed to getData. It is
         // used only by the ByEquip summary case; the series and table cases use the getData
         // context.
         IWebContext wc = ps.getLocalWebContext() != null ? ps.getLocalWebContext() : webContext;
         // Composite parameters carry their own attribute-to-series map and return early. Only the
         // first target ID is queried, and forceOverall is always true here.
         if (ps instanceof APMCompositeDataParams) {
            APMResult compositeResult = null;

            // For composite data the composite map contains the keys as
            // attribute IDs
            // with values as a list of composite Series IDs for that
            // attribute.
            Map<String, List<String>> compositeMap = ((APMCompositeDataParams) ps).getCompositeMap();

            for (Iterator<String> it = compositeMap.keySet().iterator(); it.hasNext();) {
               String attributeID = it.next();
               List<String> seriesIDs = compositeMap.get(attributeID);

               // Each attribute is fetched on its own, so one failing attribute only drops its own
               // series and does not affect the others.
               APMResult tempResult = getCompositeDataByAttributeForEquipment(attributeID, ps.getTargetIDs().get(0),
                     seriesIDs, period, ps.getStart(), ps.getEnd(), true);
               // Padding runs before the error check, so it is also tried on errored results; any
               // failure inside is logged by addEmptyDataPoints itself.
               addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), attributeID, tempResult);
               if (tempResult.hasError()) {
                  if (LOG.isDebugEnabled()) {
                     LOG.debug("compositeResult error = " + tempResult.getError().getMessage());
                  }
               }
               else {
                  // remove any datamap series that are not requested
                  List<String> keys = Lists.newArrayList(tempResult.getDataMap().keySet());
                  // With a null series list every returned series is kept. Otherwise keys not
                  // asked for are removed; the key list is copied first so the data map can be
                  // changed while looping.
                  if (seriesIDs != null) {
                     for (String key : keys) {
                        if (!seriesIDs.contains(key)) {
                           tempResult.getDataMap().remove(key);
                        }
                     }
                  }
                  // The first good result becomes the container and later attributes merge their
                  // series into it. Series keys that are equal across attributes are overwritten
                  // by the later attribute.
                  if (compositeResult == null) {
                     compositeResult = tempResult;
                  }
                  else {
                     compositeResult.getDataMap().putAll(tempResult.getDataMap());
                  }
               }
            }
            // If every attribute returned an error, the result is null, but an APMDataResult is
            // still added for this index.
            result = compositeResult;

            APMDataResult dataResult = new APMDataResult(result, ps.getIndex(), ps.getTitle());
            results.add(dataResult);
            return;
         }

         // Apart from Table, every operator case pads gaps using the first attribute ID to find
         // the monitor interval. An operator not matched here leaves the result null, and it is
         // still wrapped and added.
         switch (ps.getOperator()) {
            case ByAttr:
               // An aggregate value outside 0..2 leaves result null. padding then fails inside
               // addEmptyDataPoints and is only logged.
               switch (ps.getAggregate()) {
                  case 0:
                     result = getDataByAttributeForEquipment(ps.getAttrIDs().get(0), ps.getTargetIDs(), period,
                           ps.getStart(), ps.getEnd());
                     break;
                  case 1:
                     result = getAggregateDataForEquipment(ps.getTargetIDs(), ps.getAttrIDs(), period, ps.getStart(),
                           ps.getEnd());
                     break;
                  case 2:
                     // Series aggregation uses the getData context even when the request carries
                     // its own context.
                     result = getAggregateDataForSeries(webContext, ps.getAttrIDs(), period, ps.getStart(), ps.getEnd());
                     break;
                  default:
                     break;
               }
               // Padding is keyed on the first attribute only, so every series in a
               // multi-attribute result is padded at that monitor's interval.
               addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
               break;
            case ByEquip:
               switch (ps.getAggregate()) {
                  case 0:
                     result = getDataByEquipmentForAttribute(ps.getTargetIDs().get(0), ps.getAttrIDs(), period,
                           ps.getStart(), ps.getEnd());
                     break;
                  case 1:
                     // The only case that uses the request-local context chosen above.
                     result = getAggregateDataForSummary(wc, ps.getAttrIDs(), period, ps.getStart(), ps.getEnd());
                     break;
                  case 2:
                     result = getAggregateDataForSeries(webContext, ps.getAttrIDs(), period, ps.getStart(), ps.getEnd());
                     break;
                  default:
                     break;
               }
               addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
               break;
            case Composite:
               // With several targets, each target is queried separately and the results are
               // merged under target OIDs. The early return skips the common wrapping at the end
               // of run.
               if (ps.getTargetIDs().size() > 1) {
                  for (String target : ps.getTargetIDs()) {
                     APMResult targetResult = getCompositeDataByAttributeForEquipment(ps.getAttrIDs().get(0),
                           target, ps.getSeriesIDs(), period, ps.getStart(), ps.getEnd(), ps.isForceOverall());
                     // replace this data point map with the aggregate equip
                     // oid
                     if (targetResult.getDataMap().size() == 1) {
                        // A target result with a single series is re-keyed by the target OID.
                        // Without this, targets that each return a series under the same name, for
                        // example T1 and T2 both keyed "in", would overwrite one another on merge.
                        List<APMDataPoint> points = targetResult.getDataMap().values().iterator().next();
                        Map<String, List<APMDataPoint>> newData = Maps.newHashMap();
                        newData.put(target, points);
                        targetResult.setDataMap(newData);
                     }
                     // The first target's result becomes the base even if it holds an error.
                     // Errors are only checked for later targets, which are logged and left out.
                     if (result == null) {
                        result = targetResult;
                     }
                     else {
                        if (targetResult.hasError()) {
                           LOG.warn("error getting composite data attribute = " + ps.getAttrIDs().get(0) + " target = "
                                 + target);
                        }
                        else {
                           if (targetResult.getDataMap() != null) {
                              result.getDataMap().putAll(targetResult.getDataMap());
                           }
                        }
                     }
                  }
                  // Padding runs once over the merged map, so series from every target are checked
                  // at the same monitor interval.
                  addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
                  APMDataResult dataResult = new APMDataResult(result, ps.getIndex(), ps.getTitle());
                  results.add(dataResult);
                  return;
               }
               else {
                  // A single target goes through the same composite call, with the request's own
                  // series and forceOverall flag.
                  result = getCompositeDataByAttributeForEquipment(ps.getAttrIDs().get(0), ps
                        .getTargetIDs().get(0), ps.getSeriesIDs(), period, ps.getStart(), ps.getEnd(), ps
                        .isForceOverall());
                  addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
               }
               break;
            case TopTalker:
               // Top-talker queries are not bound to any target; only the first attribute, the
               // direction flag and the count are used.
               result = getTopTalkerData(ps.getAttrIDs().get(0), period, ps.getStart(), ps.getEnd(), ps
                     .isTop(), ps.getTopTalkerCount());
               addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
               break;
            case TopChildren:
               result = getTopTalkerChildData(ps.getTargetIDs().get(0), ps.getAttrIDs().get(0),
                     period, ps.getStart(), ps.getEnd(), ps.isTop(), ps.getTopTalkerCount());
               addEmptyDataPoints(period, ps.getStart(), ps.getEnd(), ps.getAttrIDs().get(0), result);
               break;
            // Table data is never padded, because its ranked rows are not a time series.
            case Table:
               result = getTopAggregatedCompositeData(webContext, ps.getAttrIDs().get(0), period,
                     ps.getStart(), ps.getEnd(), ps.getTopTalkerCount());
               break;
            default:
               break;
         }
         // Reached by every path except the two composite early returns, so each request adds one
         // entry, even a null result.
         APMDataResult dataResult = new APMDataResult(result, ps.getIndex(), ps.getTitle());
         results.add(dataResult);
      }
   }

   /**
    * Maps an association to the OID of its second end, for use with Function-based list
    * conversion.
    */
   public static class AssocToOidFunction extends Function<SAssociationNPC, String> {
      @Override
      public String apply(SAssociationNPC entity) {
         return entity.getOID2().getOID();
      }
   }

   @Inject
   RemoteContext context;
   @Inject
   private IOWBOMClient bom;
   @Inject
   IOWRuleEngineClient engine;
   @Inject
   private IAssociationHelper57 assocHelper;

   /**
    * Set only by getAPI. Read it through getAPI so the first use also loads basicMetrics.
    */
   private IPerformanceAPI api;

   /**
    * Shared window bounds written by setCurrentInterval and read right after it by the "current"
    * queries. Every instance method that reads them sets them first.
    */
   private Date end;

   /**
    * Per-monitor cache of entity-to-target OID maps, filled by getTargetMap. Entries are only
    * added in this class, so later changes to monitor states are not seen until a new instance is
    * created.
    */
   private Map<String, Map<String, String>> entityToTarget = Collections
         .synchronizedMap(Maps.<String, Map<String, String>>newHashMap());

   private Date start;

   /**
    * Basic metric definitions keyed by name. They are filled on the first getAPI call, and their
    * key set is the metric list for getEquipmentMetrics and getLatestEquipmentMetrics.
    */
   private Map<String, IBasicMetric> basicMetrics;
   /**
    * Lazily built display info for basic metrics, see getBasicMetricInfo.
    */
   private Map<String, APMMetricInfo> basicMetricInfo;
   /**
    * Set before basicMetrics is loaded, so the nested getAPI call made while loading returns the
    * new api instead of recursing.
    */
   private boolean isInitialized = false;

   /**
    * Shared by every instance, so all dashboard requests in the process compete for the same
    * threads.
    */
   private static OWThreadPoolExecutor threadPoolExec = null;
   private static final long keepAliveTime = 5;
   private static int corePoolSizeGeneralDefault = 30;
   private static String DASHBOARD_POOL_SIZE_PROP = "dashboard.thread.pool.size";
   /**
    * Multiplier on the monitor interval. A gap between two points at least this many intervals
    * long is treated as a missed poll by addEmptyDataPoints.
    */
   public static final double POLLING_INTERVAL_THRESHOLD = 1.5;

   static {
      // Pool size comes from the JVM system property, with a default of 30. A non-numeric value
      // also falls back to the default.
      int corePoolSizeGeneral = Integer.getInteger(DASHBOARD_POOL_SIZE_PROP, corePoolSizeGeneralDefault);
      // Core and maximum size are equal, so the pool never grows past that count, and the queue
      // holds ten tasks per thread. With the default of 30, 30 tasks run and 300 wait, and the
      // next submit is refused by AbortPolicy with a RejectedExecutionException, which getData
      // does not catch.
      threadPoolExec = new OWThreadPoolExecutor(corePoolSizeGeneral, corePoolSizeGeneral, keepAliveTime,
            TimeUnit.SECONDS, new ArrayBlockingQueue<Runnable>(10 * corePoolSizeGeneral),
            new ThreadPoolExecutor.AbortPolicy());
   }

   /**
    * Returns true when at least one DashboardView has this exact name. Not found, and any other
    * query failure, both give false; only the second is logged.
    */
   public boolean dashboardViewExists(String viewName) {
      try {
         List<DashboardView> results = BOMUtil.query(DashboardView.class).where("Name").eq(viewName).results(bom);
         if (results.size() <= 0) {
            return false;
         }
         return true;
      }
      catch (OWBOMNotFoundException e) {
         // Not found expected
      }
      catch (Exception e) {
         LOG.error("Error in dashboardViewExists", e);
      }
      return false;
   }

   /**
    * Thin pass-throughs to the performance API. A null web context becomes a null data context, as
    * getDataContext shows.
    */
   public APMResult getAggregateDataForSeries(IWebContext webContext, List<String> attributeIDs, int pollingPeriod,
         Date start, Date end) {
      APMResult result = getAPI().getAggregateDataForSeries(getDataContext(webContext), attributeIDs, pollingPeriod,
            start, end);
      return result;
   }

   public APMResult getAggregateDataForSummary(IWebContext webContext, List<String> attributeIDs, int pollingPeriod,
         Date start, Date end) {
      APMResult result = getAPI().getAggregateDataForSummary(getDataContext(webContext), attributeIDs, pollingPeriod,
            start, end);
      return result;
   }

   /**
    * Builds a data context scoped to the single entity of the web context, using its type and a
    * one-element ID list. Without a web context it returns null and leaves scoping to the API.
    */
   private IDataContext getDataContext(IWebContext webContext) {
      if (webContext != null) {
         DataContext dt = new DataContext();
         dt.setContext(webContext.getEntityType(), Lists.newArrayList(webContext.getId()));
         return dt;
      }
      else {
         return null;
      }
   }

   /**
    * Passes true as the second flag of getMetricDefinitions and converts each definition to
    * APMMetricInfo. No definitions gives a new empty list, never null.
    */
   public List<APMMetricInfo> getAllMetricDefinitions(List<String> entityOIDs) {
      List<APMMetricDefinition> metricDefs = getAPI().getMetricDefinitions(entityOIDs, true);
      if (CollectionUtils.isEmpty(metricDefs)) {
         return Lists.newArrayList();
      }
      return APMMetricDefFunction.get().each(metricDefs);
   }

   /**
    * Builds the map once and caches it. If the API returns no basic metrics the map stays empty
    * and is rebuilt on the next call.
    */
   public Map<String, APMMetricInfo> getBasicMetricInfo() {
      // A failure to get the message repository is logged and the build goes on without units.
      // Those metrics then get null units and a range of 0 to 0.
      if (MapUtils.isEmpty(basicMetricInfo)) {
         OWMSGRepository msgs = null;
         try {
            msgs = OWMSGRepository.getInstance();
         }
         catch (Exception e) {
            LOG.error("Exception getting msgs", e);
         }
         // This call to getAPI also fills basicMetrics on first use, but only basicMetricInfo is
         // built here.
         Set<IBasicMetric> basicMetricsSet = getAPI().getBasicMetricDefinitions();
         basicMetricInfo = new HashMap<String, APMMetricInfo>();
         for (IBasicMetric basicMetric : basicMetricsSet) {
            String units = null;
            double minValue = 0.0d;
            double maxValue = 0.0d;
            if (msgs != null) {
               // Units are looked up as "PM." plus the inventory attribute name; for example an
               // attribute cpuUtil is looked up as "PM.cpuUtil".
               units = msgs.getMessage("PM." + basicMetric.getInvAttrName(), 3L);
            }
            // Percentage metrics get a fixed range of 0 to 100. Every other metric keeps 0 to 0.
            if (units != null && units.equals("%")) {
               maxValue = 100.0d;
            }
            // TODO -- get min and max values from ranges calculated
            APMMetricInfo info = new APMMetricInfo(basicMetric.getInvAttrName(), basicMetric.getInvAttrName(),
                  basicMetric.getDisplayName(), units, basicMetric.getInvDataType(),
                  basicMetric.getPollingMetricType(), minValue, maxValue, false);
            basicMetricInfo.put(basicMetric.getInvAttrName(), info);
         }
      }
      return basicMetricInfo;
   }

   public Map<String, IBasicMetric> getBasicMetricDefinitions() {
      return getAPI().getBasicMetricDefinitionsMap();
   }

   /**
    * Uses the top-child query with a fixed count of 25 per entity.
    */
   public Map<String, APMResult> getChildDataByEquipment(List<String> entityOIDs, String attributeID, Date start,
         Date end) {
      // PMTODO use paging for the number of results returned
      return getTopChildDataByEquipment(entityOIDs, attributeID, start, end, 25);
   }

   /**
    * Same conversion as getAllMetricDefinitions, applied to one entity's child metric definitions.
    * No definitions gives an empty list.
    */
   public List<APMMetricInfo> getChildMetricDefinitions(String entityOID) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("getChildMetricDefinitions oid = " + entityOID);
      }
      List<APMMetricDefinition> metricDefs = getAPI().getChildMetricDefinitions(entityOID);
      if (CollectionUtils.isEmpty(metricDefs)) {
         LOG.debug("no metric definitions found");
         return Lists.newArrayList();
      }
      if (LOG.isDebugEnabled()) {
         LOG.debug("# defs found = " + metricDefs.size());
      }
      return APMMetricDefFunction.get().each(metricDefs);
   }

   /**
    * Returns composite series for one entity. Monitors with presentation type 2 are read from
    * polling results through the rule engine, and all other monitors from the performance API.
    */
   @Override
   @SuppressWarnings("unchecked")
   public APMResult getCompositeDataByAttributeForEquipment(String attributeID, String entityOID,
         List<String> seriesIDs, int period, Date start, Date end, boolean forceOverall) {

      // Expect that attributeID is the PMA compositeSeries attribute ID
      if (LOG.isDebugEnabled()) {
         LOG.debug("Entering getCompositeDataByAttributeForEquipment attributeID = " + attributeID + " entity oid = "
               + entityOID + "seriesIDs = " + seriesIDs + " start = " + start + " end = " + end);
      }
      // Stays 0 when the monitor is unknown, which sends the request to the performance API path
      // below.
      int presentationType = 0;
      String monitorOID = PMUtil.extractMonitorOID(attributeID);
      APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
      if (monitorInfo != null) {
         presentationType = monitorInfo.getPresentationType();
         // The polling path returns from inside this block, so type 2 monitors never reach the API
         // fallback.
         if (presentationType == 2) {
            Map<String, String> targetMap = getTargetMap(monitorOID);
            String subscriptionOID = monitorInfo.getSubscriptionOID();
            // need to get series IDs
            if (CollectionUtils.isEmpty(seriesIDs)) {
               // With no series asked for, every series stored for the subscription and attribute
               // is requested. IDs are built as attributeID~name; for example "M~cpu" with name
               // "core0" gives "M~cpu~core0".
               IPollingResultsDAO pollingAPI = PollingResultsDAOImpl.getInstance();
               if (pollingAPI != null) {
                  Set<String> seriesNames = pollingAPI.getCompositeSeriesNames(subscriptionOID, PMUtil
                        .extractAttributeName(attributeID));
                  seriesIDs = Lists.newArrayList();
                  for (String name : seriesNames) {
                     seriesIDs.add(attributeID + DELIM + name);
                  }
               }
            }

            // try to find a target map entry that is composed of the
            // entityOID and the suffix
            int index = entityOID.indexOf('~');
            // Splits the entity OID into the part before the first '~' and the part after the last
            // one. For example "E1~k~v" gives base "E1" and suffix "v".
            String baseEntityOID = entityOID;
            String suffix = null;
            if (index > -1) {
               baseEntityOID = entityOID.substring(0, index);
               suffix = StringUtils.substringAfterLast(entityOID, "~");
            }
            String localEntityOID = targetMap.get(baseEntityOID);
            List<PollingResult> resultList = null;
            // A base~suffix key matches the target map entries made for states with no subject
            // OID, so a specific series target wins over the base entity's target. If neither is
            // found the local OID is null.
            if (suffix != null) {
               String entitySeriesKey = baseEntityOID + '~' + suffix;
               String seriesEntityOID = targetMap.get(entitySeriesKey);
               if (seriesEntityOID != null) {
                  localEntityOID = seriesEntityOID;
               }
            }
            // With no series IDs, for example when no polling API instance exists, no query is
            // made and an empty result is returned.
            if (CollectionUtils.isNotEmpty(seriesIDs)) {
               // Need to get attributes in simple from if the attribute
               // contains the attribute ID. Could be compound ID or not
               List<String> localSeriesIDs = Lists.newArrayList();
               for (String seriesID : seriesIDs) {
                  String localID = seriesID;
                  // Compound series IDs that start with the attribute ID are cut after their
                  // second '~'; "A~B~cpu" becomes "cpu". An ID with no '~' is unchanged, because
                  // indexOf gives -1 and substring(0) keeps the whole string.
                  if (localID.startsWith(attributeID)) {
                     index = localID.indexOf('~');
                     localID = localID.substring(index + 1);
                     index = localID.indexOf('~');
                     localID = localID.substring(index + 1);
                  }
                  localSeriesIDs.add(localID);
               }
               // The last argument selects the polling-period entry at index 0 of the data source
               // table, and only the one resolved target OID is queried.
               resultList = getPollingResults(start, end, subscriptionOID, Lists.newArrayList(localEntityOID),
                     localSeriesIDs, 0);
            }
            APMResult result = new APMResult();

            // Points are grouped by the attribute name each polling result carries, in the order
            // the rule returned them. The data map stays unset when nothing came back.
            if (resultList != null && !resultList.isEmpty()) {
               Map<String, List<APMDataPoint>> dataMap = Maps.newHashMap();
               for (PollingResult pollingResult : resultList) {
                  String key = pollingResult.getAttribute();
                  List<APMDataPoint> points = dataMap.get(key);
                  if (points == null) {
                     points = Lists.newArrayList();
                     dataMap.put(key, points);
                  }
                  APMDataPoint point = new APMDataPoint();
                  point.setTimePolled(pollingResult.getPolled());
                  point.setValue(pollingResult.getValue());
                  points.add(point);
               }
               result.setDataMap(dataMap);
            }
            return result;
         }
      }
      APMResult result = null;
      // The performance API expects the attribute ID cut at its third separator, see
      // getBaseAttributeID.
      String attrID = getBaseAttributeID(attributeID);
      result = getAPI().getCompositeData(entityOID, attrID, period, start, end, forceOverall);

      // Without forceOverall, an empty or missing result is retried once with forceOverall true. A
      // forced first call is never retried.
      if (!forceOverall && (result == null || result.getDataMap() == null || result.getDataMap().size() == 0)) {
         // try to get the composite data by polling are = All
         result = getAPI().getCompositeData(entityOID, attrID, period, start, end, true);
      }
      if (LOG.isDebugEnabled()) {
         if (result != null && result.getDataMap() != null) {
            LOG.debug("Leaving getCompositeDataByAttributeForEquipment data map size = " + result.getDataMap().size());
         }
         else {
            LOG.debug("Leaving getCompositeDataByAttributeForEquipment result data map is null");
         }
      }
      return result;
   }

   /**
    * Runs every request concurrently on the shared pool and blocks until all have finished. Each
    * entry carries its request index, because the list order follows completion order.
    */
   public List<APMDataResult> getData(IWebContext webContext, int period, List<APMDataParams> params) {
      // filled concurrently by the retriever tasks
      List<APMDataResult> results = Collections.synchronizedList(Lists.<APMDataResult>newArrayList());
      List<Future<?>> futures = Lists.newArrayList();
      // Submitting can throw RejectedExecutionException when the pool queue is full. That
      // exception leaves this method, and tasks already submitted keep running.
      for (Iterator<APMDataParams> it = params.iterator(); it.hasNext();) {
         APMDataParams ps = it.next();
         futures.add(threadPoolExec.submit(new DashboardDataRetriever(ps, webContext, period, results)));
      }
      // Waits on every future in turn. A task that threw is logged and simply adds no entry, so
      // the returned list can be shorter than params.
      for (Future<?> future : futures) {
         try {
            future.get();
         }
         catch (ExecutionException e) {
            LOG.error("Exception", e);
         }
         catch (InterruptedException e) {
            LOG.error("Exception", e);
         }
      }
      return results;
   }

   public APMResult getDataByAttributeForEquipment(String attributeID, List<String> entityOIDs, int period, Date start,
         Date end) {
      String attrID = attributeID;
      String metricID = null;
      // IDs containing the dsi package name are sent as metric IDs with a null attribute ID. All
      // other IDs are sent as attribute IDs with a null metric ID.
      if (attributeID.contains("com.obviro.broadscope.dsi")) {
         // this is a performance metric ID
         attrID = null;
         metricID = attributeID;
      }
      return getAPI().getDataByAttribute(attrID, metricID, entityOIDs, period, start, end);
   }

   public APMResult getDataByEquipmentForAttribute(String entityOID, List<String> attributeIDs, int period, Date start,
         Date end) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("Entering getDataByEquipmentForAttribute entityoid = " + entityOID + " attributeIDs = "
               + attributeIDs + " start = " + start + " end = " + end);
      }
      if (LOG.isDebugEnabled()) {
         LOG.debug("Calling getDataByEquipment entity oid = " + entityOID + " start date = " + start + " endDate = "
               + end);
         for (String metric : attributeIDs) {
            LOG.debug("metric = " + metric);
         }
      }
      APMResult result = null;
      List<String> emptyList = Lists.newArrayList();
      // The first ID decides for the whole list, so metric and attribute IDs cannot be mixed in
      // one call.
      if (attributeIDs.get(0).startsWith("com.obviro.broadscope.dsi")) {
         result = getAPI().getDataByEquipment(entityOID, emptyList, attributeIDs, period, start, end);
      }
      else {
         result = getAPI().getDataByEquipment(entityOID, attributeIDs, emptyList, period, start, end);
      }
      // The cause is logged here and the message shown to the caller gets a pointer to the server
      // log. The error object is changed in place, inside the returned result.
      if (result.hasError()) {
         APMError error = result.getError();
         LOG.error(error.getMessage(), error.getCause());
         error.setMessage(error.getMessage() + " : Please see application server log for more information");
      }
      if (LOG.isDebugEnabled()) {
         if (result.getDataMap() == null) {
            LOG.debug("result dataMap is null");
         }
         else {
            LOG.debug("result datamap size = " + result.getDataMap().size());
         }
      }
      return result;
   }

   /**
    * For each entity, uses the attribute IDs from its own metric definitions over the last 30
    * minutes, with an empty metric-name list. Entities whose result is null are left out of the
    * map.
    */
   public Map<String, APMResult> getDataforEquipment(List<String> entityOIDs) {
      List<String> metrics = Lists.newArrayList();
      setCurrentInterval();
      Map<String, APMResult> results = new HashMap<String, APMResult>();
      for (String id : entityOIDs) {
         List<String> attrs = new ArrayList<String>();
         List<APMMetricDefinition> metricDefs = getAPI().getMetricDefinitions(id);
         for (APMMetricDefinition def : metricDefs) {
            attrs.add(def.getAttributeID());
         }
         APMResult result = getAPI().getDataByEquipment(id, attrs, metrics, start, end);
         if (result != null) {
            results.put(id, result);
         }
      }
      return results;
   }

   public List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids) {
      // Don't limit the results for composite series in dashboard bar charts
      return getEquipmentMetricDefinitions(oids, false);
   }

   /**
    * Delegates with aggregate objects included, so ranges can be derived.
    */
   public List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids, boolean checkDuplicates) {
      // Include aggregate objects to power ranges
      return getEquipmentMetricDefinitions(oids, false, true);
   }

   /**
    * Resolves definitions for the given entities, then filters them through
    * PerformanceUtils.analyzeAttributes. A null or empty OID list returns at once without calling
    * the API.
    */
   public List<APMMetricInfo> getEquipmentMetricDefinitions(List<String> oids, boolean checkDuplicates,
         boolean includeAggregates) {

      if (LOG.isDebugEnabled()) {
         LOG.debug("getEquipmentMetricDefinitions oids = " + oids);
      }
      if (oids == null || oids.isEmpty()) {
         return Lists.newArrayList();
      }
      List<APMMetricDefinition> defs = null;
      try {
         // Clears PMUtil's monitor cache so monitor data is read again for this request.
         PMUtil.resetMonitorCache();
         IPerformanceAPI api = getAPI();
         defs = api.getMetricDefinitions(oids, true, includeAggregates);
         if (LOG.isDebugEnabled()) {
            for (APMMetricDefinition def : defs) {
               LOG.debug("def = " + def.getAttributeID());
            }
         }

         OWSet<String> entityOIDs = new OWSet<String>(String.class);
         entityOIDs.addAll(oids);
         // The OID list goes in as an OWSet, so duplicate OIDs are given to the analysis only
         // once.
         defs = PerformanceUtils.analyzeAttributes(entityOIDs, defs, checkDuplicates);

         if (CollectionUtils.isEmpty(defs)) {
            if (LOG.isDebugEnabled()) {
               LOG.debug("after analyzeAttributes no definitions found, returning empty list");
            }
            return Lists.newArrayList();
         }
         if (LOG.isDebugEnabled()) {
            LOG.debug("after analyzeAttributes # defs = " + defs.size());
         }
      }
      catch (Exception e) {
         // Errors are logged and the definitions read so far are converted below.
         LOG.error("Error", e);
      }
      return APMMetricDefFunction.get().each(defs);
   }

   /**
    * Fetches the basic metrics for the entities over the last 30 minutes. Definitions keyed by
    * attribute ID are added only on request.
    */
   public APMParams getEquipmentMetrics(List<String> entityOIDs, boolean includeMetricDefs) {
      APMParams results = new APMParams();
      setCurrentInterval();
      // Called only for its side effect: the first call fills basicMetrics, whose key set is read
      // on the next line.
      getAPI();
      results.setResults(getEquipmentMetricsByName(entityOIDs, new ArrayList<String>(basicMetrics.keySet())));
      if (includeMetricDefs) {
         results.setDefinitionMap(getEquipmentMetricDefinitionMap(entityOIDs, false));
      }
      return results;
   }

   /**
    * Any Throwable, not only Exception, is logged and turned into an empty map.
    */
   public Map<String, APMResult> getEquipmentMetricsByName(List<String> entityOIDs, List<String> metrics) {
      try {
         setCurrentInterval();
         return getEquipmentMetricsForPeriod(entityOIDs, metrics, start, end);
      }
      catch (Throwable t) {
         LOG.error("Exception", t);
      }
      return Maps.newHashMap();
   }

   /**
    * One API call per entity. Results with errors are still stored, so every input OID has an
    * entry.
    */
   public Map<String, APMResult> getEquipmentMetricsForPeriod(List<String> entityOIDs, List<String> metrics,
         Date start, Date end) {
      Map<String, APMResult> results = new HashMap<String, APMResult>();
      for (String id : entityOIDs) {
         APMResult result = getAPI().getDataByEquipmentMetricName(id, metrics, start, end);
         if (LOG.isDebugEnabled()) {
            if (result.hasError()) {
               LOG.debug("getDataByEquipmentMetricName returned error = " + result.getError());
            }
         }
         results.put(id, result);
      }
      return results;
   }

   /**
    * Returns the first target OID of the monitor's subscription, or an empty string when the
    * monitor is unknown or has no targets.
    */
   public String getFirstTarget(String monitorOID) {
      APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
      if (monitorInfo != null) {
         String subscriptionOID = monitorInfo.getSubscriptionOID();
         List<String> targets = PMUtil.getMonitorTargetOIDs(subscriptionOID);
         if (CollectionUtils.isNotEmpty(targets)) {
            return targets.get(0);
         }
      }
      return "";
   }

   /**
    * The latest point within the last 30 minutes, set through the shared start and end fields.
    */
   public Map<String, APMResult> getLatestAttributeDataPoint(String attributeID, List<String> entityOIDs) {
      setCurrentInterval();
      return getLatestAttributeDataPointWithinPeriod(attributeID, entityOIDs, start, end);
   }

   /**
    * PMAPI Method to get latest data point for an attribute between start and end for a list of entityOIDs
    * 
    * @param attributeID
    * @param entityOIDs
    * @param start
    * @param end
    * @return
    */
   public Map<String, APMResult> getLatestAttributeDataPointWithinPeriod(String attributeID, List<String> entityOIDs,
         Date start, Date end) {
      // The single attribute is wrapped in a list and the third argument is 0 for every call. An
      // entity with an error still gets its result in the map.
      Map<String, APMResult> results = new HashMap<String, APMResult>();
      for (String id : entityOIDs) {
         APMResult result = getAPI().getLatestAttributeData(id, Lists.newArrayList(attributeID), 0, start, end);
         results.put(id, result);
      }
      return results;
   }

   /**
    * Uses every basic metric name for each entity. The receiver getAPI() is evaluated before the
    * argument, so basicMetrics is filled before its key set is read.
    */
   public Map<String, APMResult> getLatestEquipmentMetrics(List<String> entityOIDs) {
      Map<String, APMResult> results = new HashMap<String, APMResult>();
      for (String id : entityOIDs) {
         APMResult result = getAPI().getLatestBasicMetricData(id, new ArrayList<String>(basicMetrics.keySet()));
         results.put(id, result);
      }
      return results;
   }

   public List<APMMetricInfo> getMetricDefinitions(String entityOID) {
      List<APMMetricDefinition> metricDefs = getAPI().getMetricDefinitions(entityOID);
      if (CollectionUtils.isEmpty(metricDefs)) {
         return Lists.newArrayList();
      }
      return APMMetricDefFunction.get().each(metricDefs);
   }

   /**
    * Maps a basic metric name to its inventory attribute name.
    */
   public String getMetricAttributeName(String metric) {
      if (basicMetrics == null) {
         // This goes through getAPI, whose first call fills basicMetrics as a side effect.
         getBasicMetricDefinitions();
      }
      return basicMetrics.get(metric).getInvAttrName();
   }

   /**
    * One definition list per entity OID, converted to APMMetricInfo. Duplicate OIDs just overwrite
    * the same entry.
    */
   public Map<String, List<APMMetricInfo>> getMetricDefinitionsForEquipment(List<String> entityOIDs) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("getDefinitionsForEquipment oids = " + entityOIDs);
      }
      Map<String, List<APMMetricInfo>> results = Maps.newHashMap();
      for (String id : entityOIDs) {
         if (LOG.isDebugEnabled()) {
            LOG.debug("adding definition id = " + id);
         }
         List<APMMetricDefinition> metricDefs = getAPI().getMetricDefinitions(id);
         results.put(id, APMMetricDefFunction.get().each(metricDefs));
      }
      if (LOG.isDebugEnabled()) {
         LOG.debug("leaving getDefinitionsForEquipment results size = " + results.size());
      }
      return results;
   }

   public List<APMMonitorInfo> getMonitors(List<String> entityOIDs) {
      // include all inactive and non-acked monitors during in use analysis
      return getAPI().getMonitorsByEntities(entityOIDs, true);
   }

   /**
    * Resolves display names for composite target OIDs from monitor states that are enabled and in
    * the Normal management state. Targets with no matching state are absent from the map.
    */
   public Map<String, String> getTargetDisplayNames(List<String> targets) {
      Map<String, String> displayNames = Maps.newHashMap();
      Set<String> equipmentOIDs = Sets.newHashSet();
      Set<String> subjectKeys = Sets.newHashSet();
      try {
         // The subject key type is read from the first target only and applied to all of them. An
         // empty list ends in the general catch and yields an empty map.
         String subjectKeyType = PMUtil.extractSubjectKeyType(targets.get(0));
         for (String targetOID : targets) {
            equipmentOIDs.add(PMUtil.extractEquipmentOID(targetOID));
            subjectKeys.add(PMUtil.extractSubjectKeyValue(targetOID));
         }
         // The equipment OIDs and key values are matched as independent sets, so the query can
         // return pairs that were never asked for.
         List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class).where("SubjectKeyType").eq(
               subjectKeyType).and("SubjectOID").in(equipmentOIDs).and("SubjectKeyValue").in(subjectKeys).and(
               "DeviceMgmtState").eq("Normal").and("Enabled").eq(true).results(bom);
         for (MonitorEquipState state : results) {
            String targetOID = PMUtil.createCompositeSubjectOID(state.getSubjectOID(), subjectKeyType, state
                  .getSubjectKeyValue());
            // Pairs that were never asked for are removed here by rebuilding each state's
            // composite OID and checking it against the input list.
            if (targets.contains(targetOID)) {
               displayNames.put(targetOID, state.getDisplayName());
            }
         }
      }
      catch (OWBOMNotFoundException e) {

      }
      catch (Exception e) {
         LOG.error("Exception getting target display names", e);
      }
      return displayNames;
   }

   /**
    * One top-N child query per entity, always ranked top-first.
    */
   public Map<String, APMResult> getTopChildDataByEquipment(List<String> entityOIDs, String attributeID, Date start,
         Date end, int count) {
      Map<String, APMResult> results = Maps.newHashMap();
      for (String id : entityOIDs) {
         APMResult result = getAPI().getChildDataByEquipment(id, attributeID, start, end, true, count);
         results.put(id, result);
      }
      return results;
   }

   /**
    * Same per-entity top-N child query by metric name, with the trailing series flag false,
    * wrapped as APMParams results.
    */
   public APMParams getTopChildDataByMetricName(List<String> entityOIDs, String metric, Date start, Date end, int count) {
      Map<String, APMResult> apmMap = Maps.newHashMap();
      for (String id : entityOIDs) {
         APMResult result = getAPI().getChildDataByMetricName(metric, id, start, end, true, count, false);
         apmMap.put(id, result);
      }
      APMParams params = new APMParams();
      params.setResults(apmMap);
      return params;
   }

   /**
    * Returns the top count entries of aggregated composite data scoped to the web context. This is
    * the source for Table requests.
    */
   public APMResult getTopAggregatedCompositeData(IWebContext webContext, String metric, int pollingPeriod,
         Date start, Date end, int count) {
      APMResult result = getAPI().getTopAggregatedCompositeData(getDataContext(webContext), metric, pollingPeriod,
            start, end, true, count);
      return result;
   }

   /**
    * Domain-wide top-N for an attribute, with an empty metric ID and period 0.
    */
   public APMResult getTopDataByAttribute(String attributeID, Date start, Date end, int count) {
      return getAPI().getDataByAttribute(attributeID, "", 0, start, end, true, count);
   }

   public APMParams getTopDataByMetricName(String metric, Date start, Date end, int count, boolean isTopLevel) {
      // series data is not requested here
      return getTopDataSeriesByMetricName(metric, start, end, count, false, isTopLevel, 0l);
   }

   /**
    * Same top-N query, limited to the given entities.
    */
   public APMResult getTopDataForEntities(String attributeID, List<String> entityOIDs, Date start, Date end, int count) {
      return getAPI().getDataByAttribute(attributeID, "", entityOIDs, 0, start, end, true, count);
   }

   /**
    * Returns a top-N ranking for a metric under the key "all", plus a map from each ranked entity
    * to its top-level ancestor.
    */
   public APMParams getTopDataSeriesByMetricName(String metric, Date start, Date end, int count, boolean series,
         boolean isTopLevel, long overrideDomainID) {
      APMParams resultparams = new APMParams();
      try {
         List<String> equipIds = null;
         // Equipment scope comes from the remote caller's context. With no context or no equipment
         // items, the query runs across the whole domain.
         if (context != null) {
            if (context.getContext() != null) {
               equipIds = NVBridgeManager.getContextManager().getContextItems(context.getContext(),
                     "EquipmentManager");
            }
         }

         APMResult result = null;
         // Only the domain-wide query uses overrideDomainID. The scoped queries choose between the
         // entities themselves and their children.
         if (equipIds == null || equipIds.size() == 0) {
            result = getAPI().getDataByMetricName(metric, start, end, true, count, series, overrideDomainID);
         }
         else {
            if (isTopLevel) {
               result = getAPI().getDataByMetricName(metric, equipIds, start, end, true, count, series);
            }
            else {
               result = getAPI().getChildDataByMetricName(metric, equipIds, start, end, true, count, series);
            }
         }
         Map<String, APMResult> results = new HashMap<String, APMResult>();
         results.put("all", result);
         resultparams.setResults(results);

         if (result.getDataMap() != null) {
            // A null key would be sent to the ancestor lookup, so it is removed first.
            if (result.getDataMap().keySet().contains(null)) {
               result.getDataMap().remove(null);
            }
            // lookup ancestors associates for each item in result.dataMap.entitySet();
            resultparams.setAncestorMap(getTopLevelRelationships(new ArrayList<String>(result.getDataMap().keySet())));
         }
      }
      catch (Exception e) {
         // Any failure, including a null result, is reported as an error response built from the
         // exception's cause. The results map may already be set.
         resultparams.setResponse(NVSError.create(NVSErrorType.ERROR, "", e.getCause()));
      }
      return resultparams;
   }

   /**
    * Returns a top-N ranking over all entities for one attribute or metric. Any failure, or any
    * presentation type other than 0, gives an empty APMResult.
    */
   public APMResult getTopTalkerData(String attributeID, int period, Date start, Date end, boolean top, int count) {
      try {
         if (LOG.isDebugEnabled()) {
            LOG.debug("getTopTalkerData attrID = " + attributeID + " start = " + start + " end = " + end + " top = "
                  + top + " count = " + count);
         }
         String monitorOID = null;
         // Metric IDs have no monitor of their own, so the dsi prefix stands in as the monitor OID
         // and only makes the null check below pass.
         if (attributeID.startsWith("com.obviro.broadscope.dsi")) {
            // this is a metric ID
            monitorOID = "com.obviro.broadscope.dsi";
         }
         else {
            monitorOID = PMUtil.extractMonitorOID(attributeID);
         }
         if (LOG.isDebugEnabled()) {
            LOG.debug("monitor oid = " + monitorOID);
         }
         if (monitorOID != null) {
            int presentationType = 0;
            // Presentation type is looked up only for attribute IDs. Metric IDs keep type 0 and
            // always reach the query.
            if (!attributeID.contains("com.obviro.broadscope.dsi")) {
               APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
               if (monitorInfo != null) {
                  presentationType = monitorInfo.getPresentationType();
               }
            }
            if (LOG.isDebugEnabled()) {
               LOG.debug("presentation type = " + presentationType);
            }
            // The entity list passed to the API is empty, so no entities are named in the ranking
            // request.
            if (presentationType == 0) {
               List<String> entityOIDs = Lists.newArrayList();
               String attrID = attributeID;
               String metricID = null;
               if (attributeID.contains("com.obviro.broadscope.dsi")) {
                  // this is a performance metric ID
                  attrID = null;
                  metricID = attributeID;
               }
               APMResult result = getAPI().getDataByAttribute(attrID, metricID, entityOIDs, period, start, end, top,
                     count);
               if (LOG.isDebugEnabled()) {
                  if (result.hasError()) {
                     LOG.debug("error = " + result.getError());
                  }
                  else {
                     LOG.debug("result no error");
                  }
               }
               if (LOG.isDebugEnabled()) {
                  LOG.debug("result data map size = " + result.getDataMap().size());
               }
               return result;
            }
         }
      }
      catch (Exception e) {
         LOG.error("Error getting top talker data", e);
      }
      // Reached when the monitor is unknown, the presentation type is not 0, or an exception was
      // logged.
      return new APMResult();
   }

   /**
    * Returns the top-N children of one parent for an attribute. Errors give an empty result
    * instead of propagating.
    */
   public APMResult getTopTalkerChildData(String parentID, String attributeID, int period, Date start, Date end,
         boolean top, int count) {
      if (LOG.isDebugEnabled()) {
         LOG.debug("Entering getTopTalkerChildData parentID = " + parentID + " attributeID = " + attributeID
               + " start = " + start + " end = " + end + " top = " + top + " count = " + count);
      }
      try {
         APMResult result = getAPI().getChildDataByEquipment(parentID, attributeID, start, end, top, count);
         if (LOG.isDebugEnabled()) {
            if (result.getDataMap() == null) {
               LOG.debug("Leaving getTopTalkerChildData result dataMap is null");
            }
            else {
               LOG.debug("Leaving getTopTalkerChildData result datamap size = " + result.getDataMap().size());
            }
         }
         return result;
      }
      catch (Exception e) {
         LOG.error("Error getting top talker child data", e);
         return new APMResult();
      }
   }

   /**
    * Replaces the default view attribute names on the scope-1 presentation object for an entity
    * type and commits it. Failures are reported in the response, not thrown.
    */
   public BaseOutParams updateEntityPresentationAttributes(String entityType, List<String> attributes) {
      OWBOMQueryByAttribs qba = null;
      OWBOMAttribValueOperator avo = null;
      OWBOMAttribValueOperator avo2 = null;
      List<InvEntityPresentation> existingObjects = null;
      InvEntityPresentation pres = null;
      OWSet<String> viewNames = null;

      BaseOutParams resultparams = new BaseOutParams();

      try {
         // The query matches EntityType equal to the given type AND Scope equal to 1.
         qba = new OWBOMQueryByAttribs("com.obviro.redcell.inventory.base.InvEntityPresentation");
         avo = new OWBOMAttribValueOperator("EntityType", "=", entityType);
         avo2 = new OWBOMAttribValueOperator("AND", "Scope", "=", Integer.valueOf(1));
         qba.addAttribValueOperator(avo);
         qba.addAttribValueOperator(avo2);

         existingObjects = bom.getObjects(qba).getReturnObjects();

         // Only the first matching presentation object is updated, and the given list replaces its
         // view names entirely.
         pres = existingObjects.get(0);
         if (pres != null) {
            viewNames = new OWSet<String>(String.class);
            viewNames.setCollection(attributes);
            pres.setDefaultViewAttrNames(viewNames);
            bom.commitObject(pres);
         }
      }
      catch (OWBOMNotFoundException e) {
         // No presentation object for the entity type is returned to the caller as an error
         // response.
         LOG.error("Entity Presentation not found for entity: " + entityType);
         resultparams.setResponse(NVSError
               .create(NVSErrorType.ERROR, "No entity presentation object found ofr entityType : " + entityType));
      }
      catch (Exception e) {
         LOG.error("Exception updating entity presentation", e);
         resultparams.setResponse(NVSError.create(NVSErrorType.ERROR,
               "Exception updating entity presentation for entityType " + entityType + " : " + e.getMessage()));
      }
      return resultparams;
   }

   /**
    * Starts the CSV export in the background and returns at once. The token is the job ID, which
    * the caller uses to follow progress.
    */
   public SimpleModelParams<String> createPerformanceCSV(CSVExportParams exportParams, String title) {
      SimpleModelParams<String> params = new SimpleModelParams<String>();
      try {
         // The root job is created before the started message is sent, so the message can carry
         // the job ID.
         String jobId = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task", RCMessageQuery
               .getStringWithSubstitution("RC_TASK_EXC", 106L, "Exporting CSV Report"), null);
         params.setToken(jobId);
         NVMessaging.sendJobStarted(context, "Started Exporting Performance CSV", JobPayload.create(jobId,
               "Started Exporting Performance CSV", false));
         // The export itself runs on the bridge thread pool. Its progress is reported through the
         // listener built from the caller's context.
         NVBridgeManager.getThreadPool().submit(
               new NVPerformanceCreateCSVRunnable(new ListenerInfo(context), jobId, exportParams, title));
      }
      catch (Exception e) {
         LOG.error("Error", e);
         params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
      }
      catch (Throwable t) {
         // Errors that are not Exceptions are only logged, so the caller gets no error response
         // for them.
         LOG.error("Error", t);
      }
      return params;
   }

   /**
    * Loads the API on the first call only. If the factory throws, the flag stays false, so the
    * next call tries again and null is returned until then.
    */
   private IPerformanceAPI getAPI() {
      try {
         if (!isInitialized) {
            api = PerformanceAPIFactory.getPerformanceAPI();
            // The flag is set before basicMetrics is loaded, because getBasicMetricDefinitions
            // calls getAPI again, and that nested call must return the new api instead of starting
            // over.
            isInitialized = true;
            basicMetrics = getBasicMetricDefinitions();
         }
      }
      catch (Exception e) {
         LOG.error("Error getting performance api", e);
      }
      return api;
   }

   /**
    * Keeps everything before the third separator, or the whole ID when it has fewer than three.
    * For example "m~x~y~s1" finds separators at 1, 3 and 5, giving "m~x~y".
    */
   private String getBaseAttributeID(String attributeID) {
      String baseID = new String(attributeID);
      int fromIndex = 0;
      // fromIndex moves past each separator found, so the third pass sees the third occurrence.
      for (int i = 0; i < 3; i++) {
         int index = baseID.indexOf(DELIM, fromIndex);
         if (index < 0) {
            break;
         }
         else if (i == 2) {
            baseID = baseID.substring(0, index);
            break;
         }
         fromIndex = index + 1;
      }
      return baseID;
   }

   // PMTODO get rid of this method
   private Map<String, APMMetricInfo> getEquipmentMetricDefinitionMap(List<String> entityOIDs, boolean isTopTalkers) {
      // Converts a definition list to a map keyed by attribute ID. A repeated ID keeps the last
      // definition, and no definitions gives null, not an empty map.
      List<APMMetricInfo> defList = isTopTalkers ? getChildMetricDefinitions(entityOIDs.get(0))
            : getEquipmentMetricDefinitions(entityOIDs);
      if (defList != null && defList.size() > 0) {
         Map<String, APMMetricInfo> defMap = Maps.newHashMap();
         for (APMMetricInfo info : defList) {
            defMap.put(info.getAttributeID(), info);
         }
         return defMap;
      }
      return null;
   }

   /**
    * Runs the GetCumulativePollingResults rule and returns its polling results. Null means missing
    * input, no results, or a logged failure.
    */
   private List<PollingResult> getPollingResults(Date startDate, Date endDate, String subscriptionOID,
         List<String> entityOIDs, List<String> attributeNames, int pDataSource) {
      // All three of subscription, entity list and attribute names are required. With any of them
      // null, the rule is not called.
      if (subscriptionOID != null && entityOIDs != null && attributeNames != null) {
         try {
            GetCumulativePollingResultsParamSet evt = new GetCumulativePollingResultsParamSet();
            evt.getEntityOIDs().addAll(entityOIDs);
            evt.setSubscriptionOID(subscriptionOID);
            evt.getAttributeNames().addAll(attributeNames);
            // pDataSource indexes the data source table to choose the polling period; this class
            // only passes 0.
            evt.setPollingPeriod(IDashboardDefs.DATASOURCE_TYPE_TABLE[pDataSource]);
            evt.setStartDate(startDate);
            evt.setEndDate(endDate);
            if (LOG.isDebugEnabled()) {
               LOG.debug("Calling GetCumulativePollingResults rule entity oids = " + entityOIDs);
               LOG.debug("subscription oid = " + evt.getSubscriptionOID());
               LOG.debug("attribute names = " + attributeNames);
               LOG.debug("polling period = " + evt.getPollingPeriod());
               LOG.debug("start date = " + evt.getStartDate());
               LOG.debug("end date = " + evt.getEndDate());
            }

            // The rule writes its output into the same parameter object, which is read right after
            // the call.
            engine.callRule("com.obviro.broadscope.dashboard.GetCumulativePollingResults", evt);
            OWSet<PollingResult> results = evt.getPollingResults();

            if (results == null) {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("After GetCumulativePollingResults results is NULL");
               }
               return null;
            }
            else {
               if (LOG.isDebugEnabled()) {
                  LOG.debug("After GetCumulativePollingResults results size = " + results.size());
               }
               return results.getCollection();
            }
         }
         catch (Exception e) {
            LOG.error("Polling error", e);
         }
      }
      return null;
   }

   // Map of entity oid to target oid, cached per monitor. When a state has no
   // subject oid, the key is the equipment manager oid plus the subject key
   // value, or the equipment manager oid alone.
   private Map<String, String> getTargetMap(String monitorOID) {
      // Builds at most one target map per monitor. A race between threads can build the same map
      // twice, and the synchronized cache keeps the last one stored.
      Map<String, String> targetMap = entityToTarget.get(monitorOID);
      if (targetMap == null) {
         try {
            targetMap = Maps.newHashMap();
            List<MonitorEquipState> results = BOMUtil.query(MonitorEquipState.class).where("MonitorOID").eq(monitorOID)
                  .and("DeviceMgmtState").eq("Normal").and("Enabled").eq(true).results(bom);
            for (MonitorEquipState state : results) {
               String oid = state.getSubjectOID();
               // A state with no subject OID but a key value is keyed as equipMgrOID~keyValue, for
               // example "EM1~eth0". With neither, it is keyed by the equipment manager OID alone.
               if (StringUtils.isEmpty(oid) && StringUtils.isNotEmpty(state.getSubjectKeyValue())) {
                  oid = state.getEquipMgrOID() + '~' + state.getSubjectKeyValue();
               }
               if (StringUtils.isEmpty(oid)) {
                  oid = state.getEquipMgrOID();
               }
               targetMap.put(oid, state.getHandle().getOID());
            }
            // Cached only after a successful query. On not-found the empty map is returned
            // uncached, so the next call queries again.
            entityToTarget.put(monitorOID, targetMap);
         }
         catch (OWBOMNotFoundException e) {
            // not found expected do nothing
         }
         catch (Exception e) {
            LOG.error("Exception getting entity targets", e);
         }
      }
      return targetMap;
   }

   /**
    * Maps each child OID to its root through the association helper. Any failure gives null, which
    * is set as the ancestor map.
    */
   private Map<String, String> getTopLevelRelationships(List<String> children) {
      // TODO get this from redCell
      Map<String, String> parentMap = null;
      try {
         parentMap = assocHelper.getRootMap(children);
      }
      catch (Exception e) {
         // returns null 
      }
      return parentMap;
   }
   
   /**
    * Sets a 30-minute window ending now: 30 × 60 × 1000 = 1,800,000 ms before end.
    */
   private void setCurrentInterval() {
      end = new Date();
      start = new Date(end.getTime() - (30 * 60 * 1000));
   }

   /**
    * Inserts one marker point, valued Double.MAX_VALUE, after each gap of at least 1.5 monitor
    * intervals, so charts can break the line there. Any exception is logged and the result is left
    * unchanged.
    */
   private void addEmptyDataPoints(int pollingPeriod, Date start, Date end, String attributeID, APMResult result) {
      boolean validate = false;
      // Padding applies only to period 1, or to period 0 when PMUtil maps the time range to period
      // 1.
      if (pollingPeriod == 1) {
         validate = true;
      }
      else {
         if (pollingPeriod == 0
               && PMUtil.getPeriodFromTimeRange(start, end) == 1) {
            validate = true;
         }
      }
      if (!validate) {
         return;
      }
      try {
         String monitorOID = PMUtil.extractMonitorOID(attributeID);
         APMMonitorInfo monitorInfo = PMUtil.getMonitorInfo(monitorOID);
         long monitorInterval = monitorInfo.getIntervalMillis();
         // For example, a 60,000 ms interval gives a threshold of 90,000 ms.
         long adjustedInterval = Math.round(monitorInterval * POLLING_INTERVAL_THRESHOLD);

         Map<String, List<APMDataPoint>> m = result.getDataMap();
         for (String key : m.keySet()) {
            List<APMDataPoint> points = m.get(key);
            Iterator<APMDataPoint> iter = points.iterator();
            // Each series must hold at least one point, because the first point is read without a
            // hasNext check.
            APMDataPoint previous = iter.next();
            List<APMDataPoint> newPoints = Lists.newArrayList();
            newPoints.add(previous);
            while (iter.hasNext()) {
               APMDataPoint next = iter.next();
               long delta = next.getTimePolled().getTime() - previous.getTimePolled().getTime();
               // Out-of-order points are kept as they are and never start a gap.
               if (delta < 0) {
                  if (LOG.isDebugEnabled()) {
                     LOG.debug("addEmptyDataPoints delta is negative");
                  }
                  newPoints.add(next);
                  previous = next;
                  continue;
               }
               // With a 60,000 ms interval, points at 0 and 120,000 ms differ by 120,000, which is
               // at least 90,000, so a marker is placed at 60,000. A gap gets only one marker
               // however long it is.
               if (delta >= adjustedInterval) {
                  APMDataPoint pt = new APMDataPoint();
                  pt.setTimePolled(new Date(previous.getTimePolled().getTime() + monitorInterval));
                  pt.setValue(Double.MAX_VALUE);
                  newPoints.add(pt);
               }
               newPoints.add(next);
               previous = next;
            }
            // The series is replaced only when markers were added. This changes the value of an
            // existing key, not the key set being iterated.
            if (newPoints.size() > points.size()) {
               m.put(key, newPoints);
            }
         }
      }
      catch (Exception e) {
         // Covers an unknown monitor or a result without a data map, leaving the result as it was
         // passed in.
         LOG.error("Error in addEmptyDataPoints", e);
      }
   }

   /**
    * Returns a summary aggregate per target, merged into one result. A single-series result is
    * re-keyed by its target OID so that targets do not overwrite each other.
    */
   private APMResult getAggregateDataForEquipment(List<String> targetIDs, List<String> attrIDs, int pollingPeriod,
         Date start, Date end) {
      APMResult result = null;
      for (String target : targetIDs) {
         IWebContext wc = createWebContextForTarget(target);
         // Each target is scoped through a fresh EquipmentManager context, so the summary covers
         // just that target.
         APMResult targetResult = getAggregateDataForSummary(wc, attrIDs, pollingPeriod, start, end);
         // replace this data point map with the aggregate equip
         // oid
         if (targetResult.getDataMap().size() == 1) {
            List<APMDataPoint> points = targetResult.getDataMap().values().iterator().next();
            Map<String, List<APMDataPoint>> newData = Maps.newHashMap();
            newData.put(target, points);
            targetResult.setDataMap(newData);
         }
         // As in the composite case, the first target's result is kept even with an error, and
         // only later errors are logged and left out.
         if (result == null) {
            result = targetResult;
         }
         else {
            if (targetResult.hasError()) {
               LOG.warn("error getting composite data attribute = " + attrIDs.get(0) + " target = " + target);
            }
            else {
               if (targetResult.getDataMap() != null) {
                  result.getDataMap().putAll(targetResult.getDataMap());
               }
            }
         }
      }
      return result;
   }

   /**
    * Entity type and sender type are both set to EquipmentManager, and the target OID is the
    * context ID read by getDataContext.
    */
   private IWebContext createWebContextForTarget(String targetOID) {
      IWebContext wc = new WebContext("EquipmentManager");
      wc.setEntityType("EquipmentManager");
      wc.setSenderType("EquipmentManager");
      wc.setId(targetOID);
      return wc;
   }
}
