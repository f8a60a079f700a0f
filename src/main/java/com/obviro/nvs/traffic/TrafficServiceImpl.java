/*
 * Serves the traffic-analysis remote calls: report queries, chart and CSV exports, retention
 * settings, saved views, search, entity edits and exporter registration. Most query paths go
 * through getTAContext, which turns the caller's summary type, limits, time range and context data
 * into a TAContext. getNetFlowSummary then runs that context through the DAO portal and converts
 * the business objects it gets back into DTOs. Export and exporter-registration calls return a
 * token at once and do their work on the bridge thread pool. Failures are mostly caught and either
 * returned as NVSError responses on the params object or logged with a null result, rather than
 * thrown.
 */
package com.obviro.nvs.traffic;

import RedCell.RCJobUtil;

import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.message.OWMSGQuery;
import com.obviro.core.security.OWSecurityAPI;
import com.obviro.legacy.redcell.common.util.RCMessageQuery;
import com.obviro.netflow.api.model.TACompositeDataDTO;
import com.obviro.netflow.api.model.TAContextDTO;
import com.obviro.netflow.api.model.TAContextDataDTO;
import com.obviro.netflow.api.model.TAObjectDTO;
import com.obviro.netflow.api.model.TAResultDTO;
import com.obviro.netflow.api.model.TAViewConfigDTO;
import com.obviro.netflow.application.ApplicationMapping;
import com.obviro.netflow.business.CompositeData;
import com.obviro.netflow.business.ContextData;
import com.obviro.netflow.business.TABusinessBase;
import com.obviro.netflow.business.TACalculationType;
import com.obviro.netflow.business.TAContext;
import com.obviro.netflow.business.TAContextController;
import com.obviro.netflow.business.TAContextKey;
import com.obviro.netflow.business.TAContextUtil;
import com.obviro.netflow.business.TAContextValue;
import com.obviro.netflow.business.TADirection;
import com.obviro.netflow.business.TALimitType;
import com.obviro.netflow.business.TARollupType;
import com.obviro.netflow.business.TASortCriteria;
import com.obviro.netflow.business.TASummaryType;
import com.obviro.netflow.business.TimeRange;
import com.obviro.netflow.exporter.ExporterUtil;
import com.obviro.netflow.forms.TAGUIConfig;
import com.obviro.netflow.forms.TAViewConfig;
import com.obviro.netflow.persistence.NetFlowObjectDAOImpl;
import com.obviro.netflow.persistence.TABusinessObjectGet;
import com.obviro.netflow.persistence.TABusinessObjectGetParamSet;
import com.obviro.netflow.persistence.TAContextView;
import com.obviro.netflow.persistence.TADAOPortal;
import com.obviro.netflow.retention.TARetentionSettingsParamSet;
import com.obviro.netflow.search.ISearchBundle;
import com.obviro.netflow.search.ISearchResult;
import com.obviro.netflow.search.SearchObjectType;
import com.obviro.netflow.search.TASearchRequest;
import com.obviro.netflow.tai.retention.INetFlowRetentionMBean;
import com.obviro.netflow.views.ContextViewObject;
import com.obviro.netflow.views.ViewComponentObject;
import com.obviro.netflow.views.ViewUtil;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.ListenerInfo;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvsi.traffic.ITrafficDefs;
import com.obviro.nvsi.traffic.ITrafficService;
import com.obviro.nvsi.traffic.model.TARetentionDTO;
import com.obviro.nvsi.traffic.model.TASearchBundle;
import com.obviro.nvsi.traffic.model.TASearchResult;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.SimpleModelParams;
import com.obviro.redcell.rci.auth.interfaces.IAuthenticationUtil57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.util.Date;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class TrafficServiceImpl implements ITrafficService
{
	static final Logger LOG = Logger.getLogger(TrafficServiceImpl.class);
	static final String NAME_STRING = "Name";
	static final String DATE_FORMAT_STRING = "yyyy-MM-dd HH:mm:ss.SSS"; // use millisecs
	/**
	 * Remote context of the current caller; job-started messages, listener info and
	 * action-runnable tokens are all tied to it.
	 */
	@Inject
	RemoteContext context;
	/**
	 * Client handed to BOMUtil queries; saveTrafficView uses it to look up an existing view by
	 * name.
	 */
	@Inject
	private IOWBOMClient bom;
	/**
	 * Runs the named retention rules, which read from or fill the param set passed in.
	 */
	@Inject
	IOWRuleEngineClient engine;

	/**
	 * Builds the TAContext here on the caller's thread, then hands it with the chart type, data
	 * and image to a background runnable. The returned token is the job ID. An Exception becomes a
	 * TASK error response; any other Throwable is only printed, so the params come back with
	 * whatever was set before it. The context's sort criteria is passed in the query-column slot
	 * of getTAContext.
	 */
	@Override
	public SimpleModelParams<String> createPDF(ITrafficDefs.TAChartType taChartType, TAContextDTO cdto, List<TAObjectDTO> data, byte[] byteImage)
	{
		SimpleModelParams<String> params = new SimpleModelParams<String>();

		try
		{
			TAContext taContext = this.getTAContext(cdto.getSummaryType(), TALimitType.valueOf(cdto.getLimitType()), cdto.getLimit(), cdto.getContextData(), cdto.getSortCritieria(), cdto.getTimeRange(), cdto.getCalculationType(), cdto.getDataPointType(), cdto.getDirection(), true);

			// Creating the job first yields the ID that becomes the token, goes into the
			// job-started payload and is given to the runnable.
			String jobId = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task", RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, "Exporting Traffic Report"), null);
			params.setToken(jobId);
			NVMessaging.sendJobStarted(context, "Started Exporting Traffic Report", JobPayload.create(jobId, "Started Exporting Traffic Report", false));

			// Submission returns at once and the PDF is built later on a pool thread, so failures
			// during the export itself are not reported through these params.
			NVBridgeManager.getThreadPool().submit(new NVTrafficCreatePDFRunnable(new ListenerInfo(context), jobId, taChartType, taContext, data, byteImage));
		}
		catch (Exception e)
		{
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		return params;
	}

	/**
	 * Same flow as createPDF, except that no context is built here: the raw context DTO, title and
	 * query attribute go to the runnable as given.
	 */
	@Override
	public SimpleModelParams<String> createCSV(TAResultDTO dataModel, TAContextDTO cdto, String title, String queryAttrName)
	{
		SimpleModelParams<String> params = new SimpleModelParams<String>();

		try
		{
			String jobId = RCJobUtil.createRootJob("com.obviro.redcell.inventory.task.Task", RCMessageQuery.getStringWithSubstitution("RC_TASK_EXC", 106L, "Exporting CSV Report"), null);
			params.setToken(jobId);
			NVMessaging.sendJobStarted(context, "Started Exporting Traffic CSV", JobPayload.create(jobId, "Started Exporting Traffic CSV", false));

			NVBridgeManager.getThreadPool().submit(new NVTrafficCreateCSVRunnable(new ListenerInfo(context), jobId, dataModel, cdto, title, queryAttrName));
		}
		catch (Exception e)
		{
			params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}
		catch (Throwable t)
		{
			t.printStackTrace();
		}

		return params;
	}

	/**
	 * Get a context for a given TAObject
	 *
	 * @param  entityOID  The OID of the object
	 * @param  ipAddress  Associated IP address
	 * @param summaryType the SummaryType of the object
	 *
	 * @return the context for the entity, empty if no summary type is given
	 */
	@Override
	public SimpleModelParams<TAContextDTO> getContextForEntity(String entityOID, String ipAddress, TASummaryType summaryType)
	{
		SimpleModelParams<TAContextDTO> results = new SimpleModelParams<TAContextDTO>();
		TAContext context = new TAContext();

		// With no summary type the model is never set, so the caller gets empty params rather than
		// an error.
		if (summaryType != null)
		{
			// Exporter equipment and subcomponent details are keyed by entityOID; every other
			// summary type is looked up by IP address, so ipAddress is ignored for the two
			// exporter types and entityOID for the rest.
			if (summaryType == TASummaryType.ExporterEqMgr)
			{
				context = TAContextUtil.getExporterEqMgrDetailContext(entityOID);
			}
			else if (summaryType == TASummaryType.ExporterSubComp)
			{
				context = TAContextUtil.getExporterSubCompDetailContext(entityOID);
			}
			else
			{
				context = TAContextUtil.getEndpointDetailContext(ipAddress);
			}

			results.setModel(Lists.newArrayList(context.toDTO()));
		}

		return results;
	}

	/**
	 * Wraps getNetFlowSummary and turns any Throwable into a logged error. A null result therefore
	 * means either that the DAO call failed or that building the context or checking for detail
	 * threw.
	 */
	@Override
	public TAResultDTO getReport(TASummaryType summaryType, List<TAContextDataDTO> contextData, ITrafficDefs.TARptType rptType, String qryColumn, TimeRange timeRange, TACalculationType calcType, TARollupType dataPointType, TADirection direction, boolean showPoints)
	{
		if (LOG.isDebugEnabled()) LOG.debug("Entering getReport summaryType = " + summaryType);

		TAResultDTO result = null;

		try
		{
			result = getNetFlowSummary(summaryType, contextData, rptType, qryColumn, timeRange, calcType, dataPointType, direction, showPoints);
		}
		catch (Throwable e)
		{
			LOG.error("Error getting report", e);
		}

		if (LOG.isDebugEnabled()) LOG.debug("Leaving getReport result = " + result);

		return result;
	}

	@SuppressWarnings("unchecked")
	@Override
	public SimpleModelParams<TARetentionDTO> getRetentionSettings()
	{
		SimpleModelParams<TARetentionDTO> results = new SimpleModelParams<TARetentionDTO>();

		TARetentionDTO currentValues = new TARetentionDTO();
		TARetentionDTO maxValues = new TARetentionDTO();

		try
		{
			TARetentionSettingsParamSet ps = new TARetentionSettingsParamSet();

			engine.callRule("com.obviro.netflow.retention.GetRetentionSettings", ps);

			Map<String, Integer> retentionMap = ps.getRetentionSettings();
			Map<String, Integer> maxValuesMap = ps.getMaxValues();

			// If the rule returned no current settings, both DTOs are sent back holding their
			// default values.
			if (retentionMap != null)
			{
				// Maxima are read first because each current value below is capped by its maximum;
				// a missing max becomes 0.
				maxValues.setMaxDays1Min(getMaxRetentionValue("MaxDays1Min", maxValuesMap));
				maxValues.setMaxDays10Min(getMaxRetentionValue("MaxDays10Min", maxValuesMap));
				maxValues.setMaxDaysHourly(getMaxRetentionValue("MaxDaysHourly", maxValuesMap));
				maxValues.setMaxDaysDaily(getMaxRetentionValue("MaxDaysDaily", maxValuesMap));
				maxValues.setMaxDaysWeekly(getMaxRetentionValue("MaxDaysWeekly", maxValuesMap));
				maxValues.setMaxDaysEndpoints(getMaxRetentionValue("MaxDaysEndpoints", maxValuesMap));
				maxValues.setMaxRowsPerTable(getMaxRetentionValue("MaxRowsPerRollupTable", maxValuesMap));

				// For example, a stored MaxDaysDaily of 45 with a max of 30 comes back as 30, and
				// a missing current entry comes back as 1.
				currentValues.setMaxDays1Min(getCurrentRetentionValue("MaxDays1Min", retentionMap, maxValues.getMaxDays1Min()));
				currentValues.setMaxDays10Min(getCurrentRetentionValue("MaxDays10Min", retentionMap, maxValues.getMaxDays10Min()));
				currentValues.setMaxDaysHourly(getCurrentRetentionValue("MaxDaysHourly", retentionMap, maxValues.getMaxDaysHourly()));
				currentValues.setMaxDaysDaily(getCurrentRetentionValue("MaxDaysDaily", retentionMap, maxValues.getMaxDaysDaily()));
				currentValues.setMaxDaysWeekly(getCurrentRetentionValue("MaxDaysWeekly", retentionMap, maxValues.getMaxDaysWeekly()));
				currentValues.setMaxDaysEndpoints(getCurrentRetentionValue("MaxDaysEndpoints", retentionMap, maxValues.getMaxDaysEndpoints()));
				currentValues.setMaxRowsPerTable(getCurrentRetentionValue("MaxRowsPerRollupTable", retentionMap, maxValues.getMaxRowsPerTable()));

				currentValues.setTopNToKeep(retentionMap.get("TopNToKeep"));
				// The cache flag is stored as an integer, with nonzero meaning on, matching the 1
				// or 0 written by saveRetentionSettings. A missing UseCache entry makes this
				// comparison throw, which lands in the catch below and returns an error instead of
				// a model.
				currentValues.setUseCache(retentionMap.get("UseCache") != 0);
			}

			// Both entries share one DTO type, so position is what tells them apart: current
			// values at index 0, maxima at index 1.
			List<TARetentionDTO> model = Lists.newArrayList();
			model.add(currentValues);
			model.add(maxValues);
			results.setModel(model);
		}
		catch (Exception e)
		{
			LOG.error("Exception", e);
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	/**
	 * Writes the same keys that getRetentionSettings reads and hands the whole map to the save
	 * rule in one call.
	 */
	@Override
	public ReturnParams saveRetentionSettings(TARetentionDTO settings)
	{
		ReturnParams results = new ReturnParams();

		try
		{
			Map<String, Integer> retentionMap = Maps.newHashMap();
			retentionMap.put("MaxDays1Min", settings.getMaxDays1Min());
			retentionMap.put("MaxDays10Min", settings.getMaxDays10Min());
			retentionMap.put("MaxDaysHourly", settings.getMaxDaysHourly());
			retentionMap.put("MaxDaysDaily", settings.getMaxDaysDaily());
			retentionMap.put("MaxDaysWeekly", settings.getMaxDaysWeekly());
			retentionMap.put("MaxRowsPerRollupTable", settings.getMaxRowsPerTable());
			retentionMap.put("MaxDaysEndpoints", settings.getMaxDaysEndpoints());

			retentionMap.put("TopNToKeep", settings.getTopNToKeep());
			// The map holds only integers, so the boolean is encoded as 1 or 0.
			retentionMap.put("UseCache", settings.isUseCache() ? 1 : 0);

			TARetentionSettingsParamSet ps = new TARetentionSettingsParamSet();
			ps.setRetentionSettings(retentionMap);

			engine.callRule("com.obviro.netflow.retention.SaveRetentionSettings", ps);
		}
		catch (Exception e)
		{
			LOG.error("Exception", e);
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	/**
	 * Loads the view by OID, then its first component, and turns that component's stored config
	 * into a DTO carrying the view's name. A view with no components, or any exception while
	 * loading, yields null.
	 */
	@Override
	public TAViewConfigDTO getTrafficView(String viewOID)
	{
		try
		{
			IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();
			ContextViewObject viewObject = (ContextViewObject) invObjMgr.getInvObject("TAContextView", viewOID);

			String viewName = viewObject.getAttribute("com.obviro.netflow.persistence.TAContextView_ViewName").getValueAsString();
			List<String> viewComponents = viewObject.getViewComponents();

			// isNotEmpty is false for both a null and an empty list, so either case returns null
			// here, before get(0) could fail.
			if (!CollectionUtils.isNotEmpty(viewComponents))
			{
				return null;
			}

			// there should only be one
			String compOID = viewComponents.get(0);

			ViewComponentObject comp = (ViewComponentObject) invObjMgr.getInvObject("TAViewComponent", compOID);

			TAViewConfig config = ViewUtil.getViewConfig(comp);
			TAViewConfigDTO dto = config.toDTO();
			dto.setViewName(viewName);

			return dto;
		}
		catch (Exception e)
		{
			LOG.error("Error getting traffic view", e);
		}

		return null;
	}

	/**
	 * @see com.obviro.nvsi.traffic.ITrafficService#registerExporter(java.lang.String, boolean)
	 */
	@Override
	public ReturnParams registerExporter(final String oid, final boolean register)
	{
		final ReturnParams results = new ReturnParams();
		final String token = NVBridgeManager.getUniqueTokenId(context);
		final IAuthenticationUtil57 authUtil = Factory.getInstance(IAuthenticationUtil57.class);

		NVActionRunnable runner = new NVActionRunnable(context, token)
		{
			@Override
			public void work()
			{
				try
				{
					// Registration checks equipment status first; unregistration removes the
					// exporter with no status check.
					if (register)
					{
						// equipment with a status of NORMAL or MAINTENANCED may be registered
						if (authUtil.isEquipmentNormal(oid, true) || authUtil.isEquipmentMaintenanced(oid, true))
						{
							ExporterUtil.registerExporters(Sets.newHashSet(oid));
						}
						else
						{
							// Other statuses get the catalogued message as an error instead of an
							// exception, so the catch below is not reached for them.
							setError(NVSError.create(NVSErrorType.ERROR, OWMSGQuery.fetchMessage("TAExporter", 14L)));
						}
					}
					else
					{
						ExporterUtil.unregisterExporters(Sets.newHashSet(oid));
					}
				}
				catch (Throwable e)
				{
					LOG.error("Error while trying to register exporter.", e);
					// Some throwables carry no message; the class name is used in that case so the
					// error still has readable text.
					String errorMsg = (e.getMessage() != null) ? e.getMessage() : "Exception "
							+ e.getClass().getName() + " while trying to register exporter";
					setError(NVSError.create(NVSErrorType.ERROR, errorMsg));
				}
			}
		};
		try
		{
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		}
		catch (Throwable e)
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	/**
	 * Saves a view by name. A view that already has that name is updated through its first
	 * component; otherwise a new view and component are created and stamped with the current user
	 * and date. The component is saved first, and the view is saved only if that succeeds.
	 */
	@Override
	public ReturnParams saveTrafficView(TAViewConfigDTO view)
	{
		ReturnParams results = new ReturnParams();
		TAContextView existingView = null;

		try
		{
			IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();

			Date now = new Date();

			try
			{
				// get the context view
				List<TAContextView> views = BOMUtil.query(TAContextView.class).where("ViewName").eq(view.getViewName()).results(bom);

				// If several views share the name, only the first match is updated.
				if (CollectionUtils.isNotEmpty(views))
				{
					existingView = views.get(0);
				}
			}
			catch (OWBOMNotFoundException e)
			{
				//Not found
			}

			// existingView stays null both when the query found nothing and when it threw
			// OWBOMNotFoundException; either way a new view is created below.
			ContextViewObject currentView;
			ViewComponentObject viewComponent;

			if (existingView != null)
			{
				currentView = (ContextViewObject) invObjMgr.getInvObject("TAContextView", existingView.getHandle().getOID());

				// there should only be one
				String compOID = currentView.getViewComponents().get(0);

				viewComponent = (ViewComponentObject) invObjMgr.getInvObject("TAViewComponent", compOID);
			}
			else
			{
				currentView = (ContextViewObject) invObjMgr.createInvObject("TAContextView");
				currentView.storeProperty("com.obviro.netflow.persistence.TAContextView_ViewName", view.getViewName());
				currentView.storeProperty("com.obviro.netflow.persistence.TAContextView_CreatedBy", new OWSecurityAPI().getUserName()); // get current user
				currentView.storeProperty("com.obviro.netflow.persistence.TAContextView_CreatedDate", now);
				viewComponent = (ViewComponentObject) invObjMgr.createInvObject("TAViewComponent");
			}

			TAContextDTO cdto = view.getContext();
			TAContext context = getTAContext(cdto.getSummaryType(), TALimitType.valueOf(cdto.getLimitType()), cdto.getLimit(), cdto.getContextData(), cdto.getSortCritieria(), cdto.getTimeRange(), cdto.getCalculationType(), cdto.getDataPointType(), cdto.getDirection(), true);

			// getTAContext returns null on any error; the component is then saved without context
			// XML instead of the save failing.
			if (context != null)
			{
				viewComponent.storeProperty("com.obviro.netflow.persistence.TAViewComponent_ContextXML", context.toXML());
			}
			else
			{
				LOG.error("CRITICAL error: getTAContext NULL in saveView");
			}

			// Only the chart type is taken from the current view and its XML comes from ViewUtil;
			// a null result leaves the chart property unwritten.
			String chartType = view.getCurrentView().getChartType();
			String chartxml = ViewUtil.getChartXML(chartType);

			if (chartxml != null)
			{
				viewComponent.storeProperty("com.obviro.netflow.persistence.TAViewComponent_ChartXML", chartxml);
			}

			// The GUI config is always a new default object, so an existing component's config XML
			// is overwritten with the default's.
			TAGUIConfig guiConfig = new TAGUIConfig();
			String xml = OWDataXMLUtility.toXML(guiConfig, false);

			viewComponent.storeProperty("com.obviro.netflow.persistence.TAViewComponent_ConfigXML", xml);

			IOWBCDTValidationError validationError = invObjMgr.saveInvObject(viewComponent);
			// A validation result counts as a failure only when present and of error severity;
			// lower severities let the save go on.
			boolean success = validationError == null || !validationError.isErrorSeverity();

			if (!success)
			{
				String msg = "Error saving view component";

				if (validationError != null)
				{
					msg += ": " + validationError.getMessageText();
				}

				results.setResponse(NVSError.create(NVSErrorType.ERROR, msg));
			}
			else
			{
				// An existing view already lists its component, so only a new view gets the
				// component OID added before the view is saved.
				if (existingView == null)
				{
					currentView.addViewComponent(viewComponent.getOID());
				}

				validationError = invObjMgr.saveInvObject(currentView);
				success = validationError == null || !validationError.isErrorSeverity();

				if (!success)
				{
					String msg = "Error saving view component";

					if (validationError != null)
					{
						msg += ": " + validationError.getMessageText();
					}

					results.setResponse(NVSError.create(NVSErrorType.ERROR, msg));
				}
			}
		}
		catch (Exception e)
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	/**
	 * Searches every object type for the pattern and regroups the results into one TASearchBundle
	 * per key of the result map, converting each hit into a TASearchResult with its name, value,
	 * keywords and type label.
	 */
	@Override
	public SimpleModelParams<TASearchBundle> search(String pattern)
	{
		SimpleModelParams<TASearchBundle> results = new SimpleModelParams<TASearchBundle>();

		try
		{
			TASearchRequest request = new TASearchRequest(SearchObjectType.ALL, pattern);
			ISearchBundle searchBundle = TAContextUtil.getSearchBundle(request);

			Map<SearchObjectType, List<ISearchResult>> resultMap = searchBundle.getResultsMap();
			List<TASearchBundle> bundles = Lists.newArrayList();

			for (Map.Entry<SearchObjectType, List<ISearchResult>> entry : resultMap.entrySet())
			{
				List<TASearchResult> resultList = Lists.newArrayList();

				for (ISearchResult searchResult : entry.getValue())
				{
					TASearchResult sr = new TASearchResult();
					sr.setName(searchResult.getDisplayName());
					sr.setValue(searchResult.getResultValue());
					sr.setKeywords(searchResult.getKeywords());

					SearchObjectType st = searchResult.getResultType();

					// Results typed ALL are labelled with the search type's own name; all others
					// are labelled with their summary type's name.
					if (st == SearchObjectType.ALL)
					{
						sr.setObjectType(searchResult.getResultType().name());
					}
					else
					{
						sr.setObjectType(st.getSummaryType().name());
					}

					resultList.add(sr);
				}

				TASearchBundle bundle = new TASearchBundle();
				bundle.setObjectType(entry.getKey().getSummaryType().name());
				bundle.setResults(resultList);

				bundles.add(bundle);
			}

			results.setModel(bundles);
		}
		catch (Exception e)
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	/**
	 * Reads the retention MBean's estimates flag: true gives ESTIMATED and false gives REPORTED.
	 * If the lookup or the read throws, the trace is printed and null is returned.
	 */
	@Override
	public TACalculationType getDefualtCalculationType()
	{
		TACalculationType calcType = null;

		try
		{
			INetFlowRetentionMBean retentionMBean = Factory.getInstance(INetFlowRetentionMBean.class);
			boolean useEstimates = retentionMBean.getUseEstimatesForQueries();

			if (useEstimates)
			{
				calcType = TACalculationType.ESTIMATED;
			}
			else
			{
				calcType = TACalculationType.REPORTED;
			}
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return calcType;
	}

	/**
	 * Builds a throwaway context holding only the time range so the controller can derive the
	 * rollup type for it; null if that throws.
	 */
	@Override
	public TARollupType getDataPointTypeForTimeRange(TimeRange timeRange)
	{
		TAContext context = new TAContext();
		context.setTimeRange(timeRange);

		TAContextController controller = new TAContextController(context);

		TARollupType dataPointType = null;

		try
		{
			dataPointType = controller.getRollupType();
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}

		return dataPointType;
	}

	/**
	 * Only Application entries can be saved. The result's value must parse as the integer
	 * application ID, and its name and keywords go into the updated mapping. Any other known type
	 * gets an error with an empty message; an unknown type or a non-numeric value ends in the
	 * catch with the exception's message.
	 */
	@Override
	public ReturnParams saveEntityInfo(TASearchResult entityData)
	{
		ReturnParams results = new ReturnParams();

		try
		{
			String summaryTypeStr = entityData.getObjectType();
			TASummaryType summaryType = TASummaryType.getByResourceKey(summaryTypeStr);

			if (summaryType == null)
			{
				throw new Exception("Summary type not found");
			}

			switch (summaryType)
			{
				case Application:
					ApplicationMapping appInfo = new ApplicationMapping();
					// For example, a value of "80" gives ID 80, while "http" throws
					// NumberFormatException and is reported through the catch below.
					appInfo.setApplicationID(Integer.parseInt(entityData.getValue()));
					appInfo.setApplicationName(entityData.getName());
					appInfo.setKeywords(entityData.getKeywords());

					NetFlowObjectDAOImpl dao = NetFlowObjectDAOImpl.getInstance();
					dao.updateApplicationInfo(appInfo);
					break;

				default:
					results.setResponse(NVSError.create(NVSErrorType.ERROR, ""));
					break;
			}
		}
		catch (Exception e)
		{
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		return results;
	}

	//--------------------------------------
	// Local Methods
	//--------------------------------------

	/**
	 * Execute a get business object method on the  DAO.
	 *
	 * @param  params  a TABusinessObjectGetParamSet
	 *
	 * @return true if the DAO call succeeded, false otherwise
	 */
	private static synchronized boolean callDAOPortal(TABusinessObjectGetParamSet params)
	{
		// Static and synchronized, so every DAO portal execution from this class runs one at a
		// time across all instances. The portal fills params in place; the boolean only tells
		// whether execute threw, and any Throwable is logged with the summary type and swallowed.
		try
		{
			if (LOG.isDebugEnabled()) LOG.debug("Calling TADAOPortal summaryType = " + params.getContext().getSummaryType());

			TADAOPortal.execute(params, false);

			if (LOG.isDebugEnabled()) LOG.debug("Out of TADAOPortal summaryType = " + params.getContext().getSummaryType());

			return true;
		}
		catch (Throwable e)
		{
			LOG.error("TADAOPortal execute failed summaryType = " + params.getContext().getSummaryType());
			LOG.error("Exception", e);
		}

		return false;
	}

	/**
	 * get the columns for the detail traffic context
	 *
	 * @param  summaryType  the summary type
	 * @param  qryColumn    the user entered column
	 *
	 * @return the columns to get for the context
	 */
	private List<String> getColumns(TASummaryType summaryType, String qryColumn)
	{
		switch (summaryType)
		{
			// context endpoints rollup has packet and byte columns
			case AutonomousSystem:
			case Endpoint:
			{
				// The query column is matched by substring in order, Packets before Bytes. For
				// example, TotalPackets gives the packet columns, BytesIn gives the byte columns,
				// and null or anything else gives the bit-rate columns.
				if (qryColumn != null)
				{
					if (qryColumn.contains("Packets"))
					{
						return Lists.newArrayList("PacketsIn", "PacketsOut", "TotalPackets");
					}

					if (qryColumn.contains("Bytes"))
					{
						return Lists.newArrayList("TotalBytes", "BytesIn", "BytesOut");
					}
				}

				return Lists.newArrayList("BitsPerSecIn", "BitsPerSecOut", "TotalBitsPerSec");
			}
			// receivers
			case Receiver:
			{
				// Receivers get only inbound columns and senders only outbound ones; the query
				// column is not consulted for either.
				return Lists.newArrayList("BytesIn", "PacketsIn", "BitsPerSecIn");
			}

			// senders
			case Sender:
			{
				return Lists.newArrayList("BytesOut", "PacketsOut", "BitsPerSecOut");
			}

			// defaults
			default:
				return Lists.newArrayList("Bytes", "Packets", "BitsPerSec");
		}
	}

	/**
	 * @param  propertyName  a non-null value
	 * @param  values        Map of values
	 * @param  maxValue      the max value for the property
	 *
	 * @return the current retention value, capped at the max, or 1
	 */
	private int getCurrentRetentionValue(String propertyName, Map<String, Integer> values, int maxValue)
	{
		// A null map returns 1. A missing key makes the unboxing throw, which is logged and also
		// falls through to 1. For example, a stored 400 with a max of 365 returns 365, and a
		// stored 7 returns 7. If the max was missing and defaulted to 0, any positive stored value
		// is capped to 0.
		if (values != null)
		{
			try
			{
				Integer value = values.get(propertyName);

				int val = value;

				// prevent the value from exceeding the max
				if (val > maxValue)
				{
					val = maxValue;
				}

				return val;
			}
			catch (Exception e)
			{
				LOG.error("Exception", e);
			}
		}

		return 1;
	}

	/**
	 * @param  propertyName  a non-null value
	 * @param  maxValues     Map of max values
	 *
	 * @return the max value integer or 0
	 */
	private int getMaxRetentionValue(String propertyName, Map<String, Integer> maxValues)
	{
		// A null map or a missing key is logged as a warning and yields 0, which then also caps
		// the matching current value at 0.
		try
		{
			if (maxValues != null)
			{
				Integer maxValue = maxValues.get(propertyName);

				if (maxValue != null)
				{
					return maxValue;
				}

				LOG.warn("No max value found for property: " + propertyName);
			}
			else
			{
				LOG.warn("maxValues map is null");
			}
		}
		catch (Exception e)
		{
			LOG.error("Exception", e);
		}

		return 0;
	}

	/**
	 * does the call to getNetFlow Traffic
	 *
	 * @param   summaryType  the summary type
	 * @param   contextData  context data
	 * @param   rptType      report type
	 * @param   qryColumn    the user entered column
	 *
	 * @return  the result holding the columns and TAObjects, or null if the DAO call failed
	 */
	private TAResultDTO getNetFlowSummary(TASummaryType summaryType, List<TAContextDataDTO> contextData, ITrafficDefs.TARptType rptType, String qryColumn, TimeRange timeRange, TACalculationType calcType, TARollupType dataPointType, TADirection direction, boolean showPoints)
	{
		if (LOG.isDebugEnabled()) LOG.debug("Entering getNetFlowSummary summaryType = " + summaryType + " rptType = " + rptType);

		// The report type supplies the limit; a missing limit type means Top and a missing count
		// means 0.
		TALimitType limitType = rptType.getLimitType();

		if (limitType == null)
		{
			limitType = TALimitType.Top;
		}

		Integer limit = rptType.getLimit();

		if (limit == null)
		{
			limit = 0;
		}

		if (LOG.isDebugEnabled()) LOG.debug("Calling getTaContext limit = " + limit);

		// getTAContext returns null on any error; the getLimit call below would then throw, and
		// getReport turns that into a null result.
		TAContext context = this.getTAContext(summaryType, limitType, limit, contextData, qryColumn, timeRange, calcType, dataPointType, direction, showPoints);

		if (LOG.isDebugEnabled()) LOG.debug("out of getTAContext");

		TAResultDTO result = new TAResultDTO();

		result.setColumns(this.getColumns(summaryType, qryColumn));

		// The caller's limit is kept here so it can be put back after a detail query.
		int summaryLimit = context.getLimit();

		if (LOG.isDebugEnabled()) LOG.debug("calling isDetail");

		// Example: with summary type Endpoint and last context key Endpoint, the context counts as
		// detail, so a limit of 10 is dropped to 0 for the query and set back to 10 afterwards.
		boolean isDetail = isDetail(context);

		if (LOG.isDebugEnabled()) LOG.debug("isDetail = " + isDetail);

		// set limit to 0 if detail
		if (isDetail)
		{
			context.setLimit(0);
		}

		if (LOG.isDebugEnabled()) LOG.debug("setting params");

		TABusinessObjectGetParamSet params = new TABusinessObjectGetParamSet();
		params.setContext(context);
		// The summary type decides which business class is fetched; the rule name points the
		// portal at TABusinessObjectGet.
		params.setType(context.getSummaryType().getSummaryClass());
		params.set_OW_RuleName(TABusinessObjectGet.class.getName());

		if (LOG.isDebugEnabled()) LOG.debug("Calling callDAOPortal");

		// False means execute threw, and the caller sees null, as opposed to an empty list when
		// the query ran but matched nothing. This early return skips the limit restore below.
		if (!callDAOPortal(params))
		{
			return null;
		}

		List<TABusinessBase> objects = params.getObjectList();
		List<TAObjectDTO> dtoList = Lists.newArrayList();

		// convert to DTO
		for (TABusinessBase obj : objects)
		{
			TAObjectDTO dto = obj.toDTO();
			dtoList.add(dto);
		}

		result.setObjectList(dtoList);

		// set limit back if changed
		if (isDetail)
		{
			context.setLimit(summaryLimit);
		}

		if (LOG.isDebugEnabled()) LOG.debug("leaving getNetflowSummary result = " + result);

		return result;
	}

	/**
	 * Create a TAContext from the given settings
	 *
	 * @param   summaryType    the summary type
	 * @param   limitType      the type of limit; Top, Bottom, None
	 * @param   limit          number of items to get
	 * @param   contextData    additional context data
	 * @param   qryColumn      column to query
	 * @param   timeRange      the time range
	 * @param   calcType       the calculation type
	 * @param   dataPointType  the rollup type of the data points
	 * @param   direction      the traffic direction
	 * @param   showPoints     show data points
	 *
	 * @return  a new TAContext, or null on error
	 */
	private TAContext getTAContext(TASummaryType summaryType, TALimitType limitType, int limit, List<TAContextDataDTO> contextData, String qryColumn, TimeRange timeRange, TACalculationType calcType, TARollupType dataPointType, TADirection direction, boolean showPoints)
	{
		if (LOG.isDebugEnabled()) LOG.debug("Entering getTAContext");

		try
		{
			// get default context
			TAContext context = TAContextUtil.getDefaultTAContext();

			if (summaryType != null)
			{
				context.setSummaryType(summaryType);
			}

			context.setTimeRange(timeRange);
			context.setDataPointsEnabled(showPoints);
			context.setLimit(limit);
			context.setLimitType(limitType);
			context.setCalculationType(calcType);
			context.setDirection(direction);
			context.setDataPointType(dataPointType);

			// With no context data the default's keys are kept; otherwise all of them are cleared
			// first, so only the supplied keys remain.
			if (CollectionUtils.isNotEmpty(contextData))
			{
				// clear all context keys.
				context.clearContextKeys(true);

				for (TAContextDataDTO dataDTO : contextData)
				{
					// valueOf throws for an unknown key name, which ends the whole build in the
					// outer catch and returns null.
					TAContextKey key = TAContextKey.valueOf(dataDTO.getContextKey());
					TAContextValue val = dataDTO.getContextValue();

					// A null value still records the key, set to null, so the key is present with
					// no business object behind it.
					if (val == null)
					{
						if (LOG.isDebugEnabled()) LOG.debug("contextKey key = " + key.name() + " value is null");

						context.setContextKey(key, null);

						continue;
					}

					ContextData data;

					// A composite entry carries up to three parts. Each part is copied into its
					// own ContextData, and a later duplicate of a part replaces the earlier one.
					if (dataDTO instanceof TACompositeDataDTO)
					{
						data = new CompositeData();
						setClassName(data, key);
						data.setContextKey(key.name());
						data.setContextValue(val);

						ContextData aEndpointData = null;
						ContextData zEndpointData = null;
						ContextData applicationData = null;

						// collect the AEndpoint, ZEndpoint and Application entries of the composite
						List<TAContextDataDTO> compDataDTO = ((TACompositeDataDTO) dataDTO).getCompositeData();

						for (TAContextDataDTO aDTO : compDataDTO)
						{
							// An unknown part key throws here as well, and the outer catch then
							// returns null for the whole context.
							switch (TAContextKey.valueOf(aDTO.getContextKey()))
							{
								case Application:
									applicationData = new ContextData();
									applicationData.setContextKey(TAContextKey.Application.toString());
									applicationData.setContextValue(aDTO.getContextValue());

									break;

								case AEndpoint:
									aEndpointData = new ContextData();
									aEndpointData.setContextKey(TAContextKey.AEndpoint.toString());
									aEndpointData.setContextValue(aDTO.getContextValue());

									break;

								case ZEndpoint:
									zEndpointData = new ContextData();
									zEndpointData.setContextKey(TAContextKey.ZEndpoint.toString());
									zEndpointData.setContextValue(aDTO.getContextValue());

									break;

								default:
									break;
							}
						}

						// these values may be null
						((CompositeData) data).getCompositeData().put(TAContextKey.AEndpoint.toString(), aEndpointData);
						((CompositeData) data).getCompositeData().put(TAContextKey.ZEndpoint.toString(), zEndpointData);
						((CompositeData) data).getCompositeData().put(TAContextKey.Application.toString(), applicationData);
					}
					else
					{
						if (LOG.isDebugEnabled()) LOG.debug("contextKey key = " + key.name() + " value = " + val.getName() + " value = " + val.getValue());

						data = new ContextData();
						setClassName(data, key); // set the class name
						data.setContextKey(key.name());
						data.setContextValue(val);
					}

					try
					{
						// set the TABusinessBase object
						TABusinessBase base = TABusinessBase.fromContextData(data);
						base.setDisplayName(val.getName());
						context.setContextKey(key, base);
					}
					catch (Throwable e)
					{
						LOG.error("Error getting base for classname " + data.getClassName(), e);
					}
				}
			}

			if (LOG.isDebugEnabled()) LOG.debug("last context key = " + context.getLastContextKey());

			// qryColumn must exactly name a TASortCriteria constant. An unmatched name is logged
			// and the current sort criteria kept; null or empty skips this step.
			if ((qryColumn != null) && (qryColumn.length() > 0))
			{
				try
				{
					context.setSortCriteria(TASortCriteria.valueOf(qryColumn));
				}
				catch (Exception se)
				{
					LOG.error("Error setting sort criteria: ", se);
				}
			}

			if (LOG.isDebugEnabled()) LOG.debug("leaving getTAContext context = " + context);

			return context;
		}
		catch (Throwable t)
		{
			// Any other failure discards the partial context; callers such as saveTrafficView and
			// getNetFlowSummary receive null.
			LOG.error("Error in getContext", t);
			if (LOG.isDebugEnabled()) LOG.debug("leaving getTAContext context is NULL");

			return null;
		}
	}

	/**
	 * True when the last context key names the same constant as the context's summary type. The
	 * key name is converted with TASummaryType.valueOf, so a key with no matching summary type
	 * throws, and getReport catches it. A context with no keys is not detail.
	 */
	private boolean isDetail(TAContext context)
	{
		boolean detail = false;
		TAContextKey lastKey = context.getLastContextKey();

		if (lastKey != null)
		{
			TASummaryType type = TASummaryType.valueOf(lastKey.toString());
			detail = context.getSummaryType().equals(type);
		}

		return detail;
	}

	/**
	 * Sets the business class name for the given context key; A and Z endpoints map to Endpoint.
	 *
	 * @param data  the context data to update
	 * @param key   the context key
	 */
	private void setClassName(ContextData data, TAContextKey key)
	{
		// The class name is built from the key name; for example, key Application gives
		// "com.obviro.netflow.business.Application".
		switch (key)
		{
			case AEndpoint:
			case ZEndpoint:
				data.setClassName("com.obviro.netflow.business.Endpoint");
				break;

			default:
				// getTAContext passes this name to TABusinessBase.fromContextData; if building the
				// object fails, the error is logged and the key is left unset.
				data.setClassName("com.obviro.netflow.business." + key.name());
				break;
		}
	}
}
