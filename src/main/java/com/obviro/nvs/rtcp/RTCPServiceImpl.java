/*
 * Serves per-series RTCP detail points for a session OID, building them once per session through a
 * rule-engine call and caching the result. getDetailData hands off to a static synchronized
 * helper, so all instances share one cache and one lock. On a cache miss the helper runs the
 * CreateSessionChartData rule and turns each returned chart line into a list of KPIPoints keyed by
 * the line's name. It then stores that map under the OID, and the requested attribute name selects
 * one series from it.
 */
package com.obviro.nvs.rtcp;

import com.obviro.common.binder.Inject;
import com.obviro.common.collections.ExpiringMap;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.nvsi.performance.KPIPoint;
import com.obviro.nvsi.rtcp.IRTCPService;
import com.obviro.redcell.rci.chart.RCChartEntity;
import com.obviro.redcell.rci.chart.RCChartPoint;
import com.obviro.redcell.rci.chart.RCLinePoint;
import com.obviro.reports.render.chart.RCTimeSeriesLineChart;
import com.obviro.rtcp.session.CreateSessionChartDataParamSet;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;

public class RTCPServiceImpl implements IRTCPService
{
	static final Logger LOG = Logger.getLogger(RTCPServiceImpl.class);
	/**
	 * Entries expire 30 minutes after their last access rather than after creation, so a session
	 * that keeps being read keeps its built series.
	 */
	private static final Map<String, Map<String, List<KPIPoint>>> detailCache =
	    ExpiringMap.builder().expirationPolicy(ExpiringMap.ExpirationPolicy.ACCESSED)
	        .expiration(30L, TimeUnit.MINUTES).build();
	@Inject
	RemoteContext context;

	public List<KPIPoint> getDetailData(String oid, String attrName)
	{
		return getDetailDataInternal(oid, attrName);
	}

	/**
	 * Static and synchronized, so two callers missing on the same OID cannot both run the rule, at
	 * the cost of serializing every lookup. Returns null when attrName matches no line name or
	 * when any step throws.
	 */
	private static synchronized List<KPIPoint> getDetailDataInternal(String oid, String attrName)
	{
		try
		{
			Map<String, List<KPIPoint>> pointMap = detailCache.get(oid);
			if(pointMap == null)
			{
				pointMap = Maps.newHashMap();
				RCTimeSeriesLineChart chart = new RCTimeSeriesLineChart("RTCP Detail Data", "Time",
				    "Jitter (ms)", null, true, false, false, 1, 2);
				chart.setOutlineVisible(false);
				chart.setShapesVisible(true);

				CreateSessionChartDataParamSet paramSet = new CreateSessionChartDataParamSet();
				paramSet.setSessionOID(oid);
				IOWRuleEngineClient ruleEngineClient = new OWRuleEngineClient();
				// The rule fills paramSet in place; the gateway line data is read from it only
				// after this call returns.
				ruleEngineClient.callRule("com.obviro.rtcp.session.CreateSessionChartData", paramSet);

				List<RCChartEntity> lines = paramSet.getGatewayLineData().getCollection();
				for(RCChartEntity line : lines)
				{
					List<KPIPoint> lineList = Lists.newArrayList();
					String title = line.getName();
					// The list is put into the map before it is filled; since it is the same
					// object, the points added below are visible through the map. A second line
					// with the same name replaces the first.
					pointMap.put(title, lineList);
					List<RCChartPoint> pts = line.getPoints().getCollection();
					RCLinePoint linePoint = null;
					for(RCChartPoint chartPoint : pts)
					{
						// A point that is not an RCLinePoint throws ClassCastException here, which
						// the catch below turns into a null result with nothing cached.
						linePoint = (RCLinePoint)(Object)chartPoint;
						KPIPoint kpiPoint = new KPIPoint();
						kpiPoint.setTimePolled((Date)linePoint.getXValue());
						kpiPoint.setValue((Number)linePoint.getYValue());
						lineList.add(kpiPoint);
					}
				}
				// Caching happens only after every line has converted, so a failure part way
				// leaves no entry and the next call rebuilds from scratch.
				detailCache.put(oid, pointMap);
			}

			return pointMap.get(attrName);
		}
		catch(Exception e)
		{
			LOG.error("Error creating chart data", e);
		}
		return null;
	}
}
