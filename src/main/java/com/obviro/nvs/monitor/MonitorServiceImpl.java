/*
 * Serves monitor requests for the client tier. Enabling, disabling and refreshing run the rule
 * engine on the shared thread pool and return a token right away; the outcome of that work is
 * reported through the runnable, not the return value. getTargetMonitorData reads the latest
 * polling values for one monitor/target pair and formats them for display. getMonitorSummaryData
 * fetches PMMonitorEqState rows through a DSI filter. It first stores isEquipment, isSubComponent
 * and the column lists in instance fields that getData then reads, so concurrent calls on one
 * instance share that state. The portlet summary counts enabled monitor-equipment states by
 * availability code.
 */
package com.obviro.nvs.monitor;

import com.obviro.broadscope.monitor.EnableMonitorEvent;
import com.obviro.broadscope.monitor.GetMonitorAttributeDefsParamSet;
import com.obviro.broadscope.monitor.RestoreMonitorDefaults;
import com.obviro.broadscope.monitor.RestoreMonitorDefaultsParamSet;
import com.obviro.broadscope.monitor.UpdateMonitorMembership;
import com.obviro.broadscope.monitor.UpdateMonitorMembershipParamSet;
import com.obviro.broadscope.monitor.detail.GetLatestPollingResultEvent;
import com.obviro.broadscope.polling.PollingResult;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWLog4JUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.core.job.Jobs;
import com.obviro.netview.messaging.payload.JobPayload;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVMessaging;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvsi.monitor.IMonitorDefs;
import com.obviro.nvsi.monitor.IMonitorService;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.polling.IPollingAttributeDef;
import com.obviro.redcell.rci.inventory.base.IDSDefinitionMgr57;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.IInventoryUtil56;
import com.obviro.redcell.rci.inventory.base.InvAttributeNPC;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory56;
import com.obviro.redcell.rci.inventory.base.InvDataUtilFactory57;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.transport.beans.AttributeInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.filter.FilterReferenceCriteria;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

public class MonitorServiceImpl implements IMonitorService {

	static Logger log = OWLog4JUtil.getLogger(MonitorServiceImpl.class);
	
	/**
	 * The same text is used both as the job-started message and as the payload text.
	 */
	private static final String JOB_START_MSG = "Enable/Disable Monitors Started";
	
	protected IInventoryUtil56 invUtil = InvDataUtilFactory56.createInventoryUtil();

	/**
	 * Rebuilt by each initAttributes call from the column names plus a few extra definitions.
	 */
	protected Set<InvAttributeNPC> invAttributes;
	/**
	 * Set by getMonitorSummaryData before each query; it chooses both the column list and the
	 * filter attribute.
	 */
	boolean isEquipment = false;
	boolean isSubComponent = false;
	
	private IDSDefinitionMgr57 invDefMgr = InvDataUtilFactory57.createInvDefMgr();
	/**
	 * The column names handed to DSIDataSource; they are replaced on every summary request.
	 */
	private List<String> attributes;
	
	@Inject
	private IOWBOMClient bomClient;
	
	@Inject
	RemoteContext context;
	
    @Inject
    IOWRuleEngineClient ruleEngine;

	
    /**
     * Work is queued, not done inline: a failing rule call reaches setError on the runnable, while
     * the returned params only carry the token or a submission failure.
     */
    @Override
    public ReturnParams enableMonitor(final String oid , final boolean enable) {
		
		final ReturnParams results = new ReturnParams();
		
		final String token = NVBridgeManager.getUniqueTokenId(this.context);
		NVActionRunnable runner = new NVActionRunnable(this.context, token) {

			@Override
			public void work() {
				
				try {
					
					EnableMonitorEvent _event = new EnableMonitorEvent();
					// A one-element set, so this goes through the same rule as the bulk
					// enableMonitors.
					_event.setOIDs(Sets.newHashSet(oid));
					_event.setEnableValue(enable);
					
					IOWRuleEngineClient _ruleEngineClient = new OWRuleEngineClient();
					_ruleEngineClient.callRule("com.obviro.broadscope.monitor.EnableMonitorRule", _event);
					
				} catch (Exception e) {
					log.error("Error while trying to enable/disable monitor.", e);
					setError(NVSError.create(NVSErrorType.ERROR, "Error while trying to enable/disable monitor.", e));
				}

			}
			
		};
		
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			// The token is set only after submission succeeds; a rejected submission returns a
			// TASK error and no token.
			results.setToken(token);
		} catch (Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		return results;
	}

    /**
     * Creates a job record and sends its started message before queuing MonitorEnableRunner. The
     * job id doubles as the token. Rule failures inside the runner only clear its success flag and
     * do not reach these results.
     */
    @Override
    public ReturnParams enableMonitors(List<String> oids , boolean enable) {

        ReturnParams results = new ReturnParams();

        try
        {
            String jobName = enable? "Enable Monitors" : "Disable Monitors";
            final String jobId = Jobs.create(this.getClass().getName(), jobName).id();
            NVMessaging.sendJobStarted(context, JOB_START_MSG, JobPayload.create(jobId, JOB_START_MSG, false));
            
            NVBridgeManager.getThreadPool().submit(
                    new MonitorEnableRunner(context, jobId, jobName, oids, enable));
            
            results.setToken(jobId);
        } catch (Exception e) {
            log.error("Error while trying to enable/disable monitor.", e);
            results.setResponse(NVSError.create(NVSErrorType.ERROR, "Error while trying to enable/disable monitor.", e));
        }

        return results;
    }

	@Override
	public ReturnParams getMonitorData(String oid) {
		return new ReturnParams();
	}

    /**
     * Looks up the target's PMMonitorEqState, then uses its last poll date to fetch the attribute
     * definitions and that poll's results. It returns display name to formatted value, sorted by
     * display name. Any exception prints a stack trace and returns whatever was filled so far,
     * possibly an empty map.
     */
    @Override
    public Map<String, String> getTargetMonitorData(String monitor, String target)
    {
        Map<String, String> resultMap = new TreeMap<String, String>();

        try {
            IDSObjectMgr57 invObjMgr = InvDataUtilFactory57.createInvObjMgr();
            IInvObject54 monitorEqStatus = invObjMgr.getInvObject("PMMonitorEqState", target);
            // The property is cast to Long; a missing value or missing state object throws, and
            // the outer catch ends the lookup.
            Date lastPollDate = new Date(((Long) monitorEqStatus.readProperty("PMMonitorEqState_LastPolledDate")).longValue());
            GetMonitorAttributeDefsParamSet ps = new GetMonitorAttributeDefsParamSet();
            ps.setMonitorOID(monitor);
            // The rule fills ps in place; the definitions are read back from it on the next line.
            UtilityFactory.getOwareUtility().getRuleEngine().callRule("com.obviro.broadscope.monitor.GetMonitorAttributeDefs", ps);
            List<IPollingAttributeDef> attrDefs = ps.getAttributeDefs();
            GetLatestPollingResultEvent event = new GetLatestPollingResultEvent();
            event.setMonitorOID(monitor);
            event.setEntityOID(target);
            event.setTime(lastPollDate);
            UtilityFactory.getOwareUtility().getRuleEngine().callRule("com.obviro.broadscope.monitor.detail.GetLatestPollingResult", event);
            List<PollingResult> results = event.getPollingResults();

            if ((results != null) && (!results.isEmpty()))
            {
                Map<String, PollingResult> pollingResultMap = Maps.newHashMap();
                Map<String, Map<String, PollingResult>> compositeResultMap = Maps.newHashMap();

                // Composite attributes are named base~suffix. Results "cpu~1" and "cpu~2" both go
                // under "cpu", keyed by their full names, while a plain "mem" goes straight into
                // pollingResultMap.
                for (PollingResult result : results)
                {
                    if (isCompositeAttribute(result.getAttribute()))
                    {
                        String compAttr = getAttributeName(result.getAttribute());
                        Map<String, PollingResult> compositeEntry = compositeResultMap.get(compAttr);
                        if (compositeEntry == null) {
                            compositeEntry = Maps.newHashMap();
                            compositeResultMap.put(compAttr, compositeEntry);
                        }
                        compositeEntry.put(result.getAttribute(), result);
                    }
                    else
                    {
                        pollingResultMap.put(result.getAttribute(), result);
                    }
                }

                if (attrDefs != null)
                {
                    for (IPollingAttributeDef attributeDef : attrDefs)
                    {
                        String attrName = attributeDef.getName();

                        // Plain results are checked before composites. Definitions with no
                        // matching result are left out, and a later definition with the same
                        // display name replaces an earlier one.
                        if (pollingResultMap.containsKey(attrName))
                        {
                            PollingResult pollingResult = pollingResultMap.get(attrName);
                            resultMap.put(attributeDef.getDisplayName(), 
                                    formatAttrValue(attributeDef, pollingResult));
                        }
                        else if (compositeResultMap.containsKey(attrName))
                        {
                            Map<String, PollingResult> compositeEntry = compositeResultMap.get(attrName);
                            // A single composite value is shown like a plain one; two or more give
                            // a count instead, for example "Composite (2 values)".
                            if (compositeEntry.size() == 1)
                            {
                                PollingResult r = compositeEntry.values().iterator().next();
                                resultMap.put(attributeDef.getDisplayName(), 
                                        formatAttrValue(attributeDef, r));
                            }
                            else
                            {
                                resultMap.put(attributeDef.getDisplayName(), 
                                        "Composite (" + compositeEntry.size() + " values)");
                            }
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
        }
        return resultMap;
    }

	@Override
	public ReturnParams getMonitorSummaryData(String oid, boolean isEquipment,
			boolean isSubComponent) {
		
		// These fields must be set before initAttributes, which builds the column list from
		// isEquipment.
		this.isEquipment = isEquipment;
		this.isSubComponent = isSubComponent;

		this.initAttributes();
		return this.getData(oid);
	}

	@Override
	public ReturnParams getMonitorSummaryData(String oid, boolean isEquipment) {
		// With isSubComponent false, an equipment query filters on EquipMgrOID rather than
		// SubjectOID.
		return this.getMonitorSummaryData(oid, isEquipment, false);
	}

	@Override
	public ReturnParams getMonitorSummariesData(List<String> oids,
			boolean isEquipment) {
		
		this.isEquipment = isEquipment;
		
		return null;
	}

	/**
	 * Runs synchronously. The OID lists are passed to the rule as given, and any Throwable is
	 * turned into an ERROR response instead of being thrown.
	 */
	@Override
	public BaseOutParams loadSeededMonitors(List<String> loadOIDs,
			List<String> updateOIDs) {
		
		BaseOutParams params = new BaseOutParams();
		
		RestoreMonitorDefaultsParamSet ps = new RestoreMonitorDefaultsParamSet();

		ps.setLoadOIDs(loadOIDs);

		ps.setUpdateOIDs(updateOIDs);
		
		try {
			IOWRuleEngineClient ruleEngineClient = new OWRuleEngineClient();
			ruleEngineClient.callRule(RestoreMonitorDefaults.class.getName(), ps);
		}catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
		
		return params;
	}

	/**
	 * Uses the same queued-runnable and token pattern as enableMonitor, running
	 * UpdateMonitorMembership for a single monitor.
	 */
	@Override
	public ReturnParams refreshMonitor(String monitorOID) {
		
		final ReturnParams results = new ReturnParams();
		
		// A final copy, so the anonymous runnable below can capture it.
		final String oid = monitorOID;
		
		final String token = NVBridgeManager.getUniqueTokenId(this.context);
		NVActionRunnable runner = new NVActionRunnable(this.context, token) {

			@Override
			public void work() {
				
				try {
					
					List<String> _monitorOIDs = Arrays.asList(oid);
					
					UpdateMonitorMembershipParamSet _params = new UpdateMonitorMembershipParamSet();
					// This call names the rule inside the param set, not as a separate argument as
					// the other rule calls do.
					_params.set_OW_RuleName(UpdateMonitorMembership.class.getName());
					_params.setMonitorOIDs(_monitorOIDs);
					
					IOWRuleEngineClient _engine = new OWRuleEngineClient();
					_engine.callRule(_params);
					
				} catch (Exception e) {
					log.error("Error. Unable to refresh monitor.", e);
					setError(NVSError.create(NVSErrorType.ERROR, "Error. Unable to refresh monitor.", e));
				}

			}
			
		};

		
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch (Exception e) {
			results.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
		}

		
		return results;
	}

	/**
	 * Non-equipment views start with TargetName; equipment views start with MonitorOID and then
	 * TargetName. Nine common columns follow, giving 10 or 11 names, and the list grows past its
	 * initial capacity of 7.
	 */
	private void initAttributes() {
		this.attributes = new ArrayList<String>(7);
		if (!this.isEquipment) {
			this.attributes.add("PMMonitorEqState_TargetName");
		}else {
			this.attributes.add("PMMonitorEqState_MonitorOID");
			this.attributes.add("PMMonitorEqState_TargetName");
		}
		this.attributes.add("PMMonitorEqState_LastPolledDate");
		this.attributes.add("PMMonitorEqState_AvailableIcon");
		this.attributes.add("PMMonitorEqState_ErrorMessage");
		this.attributes.add("PMMonitorEqState_SubjectOID");
		this.attributes.add("PMMonitorEqState_EquipMgrOID");
		this.attributes.add("PMMonitorEqState_AvailableMsgID");
		this.attributes.add("PMMonitorEqState_Enabled");
		this.attributes.add("PMMonitorEqState_DeviceMgmtState");
		this.attributes.add("PMMonitorEqState_Deployable");
		
		
		// Holds the definition for each column name, plus five extra definitions added below,
		// including ErrorCode, which is not in the column list.
		invAttributes = new HashSet<InvAttributeNPC>(this.attributes.size());
		for (String _attrName : this.attributes) {
			invAttributes.add(this.invDefMgr.getInvAttribute(_attrName));
		}
		
		//add extra attributes
		invAttributes.add(this.invDefMgr.getInvAttribute("PMMonitorEqState_MonitorOID"));
		invAttributes.add(this.invDefMgr.getInvAttribute("PMMonitorEqState_SubjectOID"));
		invAttributes.add(this.invDefMgr.getInvAttribute("PMMonitorEqState_EquipMgrOID"));
		invAttributes.add(this.invDefMgr.getInvAttribute("PMMonitorEqState_ErrorCode"));
		invAttributes.add(this.invDefMgr.getInvAttribute("PMMonitorEqState_ErrorMessage"));
		
	}
	
	/**
	 * Chooses the reference attribute to match against oid. Monitor views filter on MonitorOID.
	 * Equipment views filter on SubjectOID for subcomponents and on EquipMgrOID otherwise. The
	 * query returns only the columns built by initAttributes, so initAttributes must run first.
	 */
	private ReturnParams getData(String oid) {
		String _filterAttribute = null;
		if (!this.isEquipment) {
			_filterAttribute = "PMMonitorEqState_MonitorOID";
		}else {
			_filterAttribute = (this.isSubComponent)?"PMMonitorEqState_SubjectOID":"PMMonitorEqState_EquipMgrOID";
		}
		
		Set<String> oids = new HashSet<String>(1);
		oids.add(oid);
		
		Filter filter = new Filter();
		filter.setEntityType("PMMonitorEqState");
		
		// EQUAL against a one-element set matches rows whose chosen reference equals oid.
		filter.setFilterCriteria(new FilterReferenceCriteria(this.invDefMgr.getInvEntityType("PMMonitorEqState").getInvEntityType(), new AttributeInfo(_filterAttribute), FilterOperator.EQUAL, oids));
				
		// The 1000 and the column list are passed through unchanged.
		return DSIDataSource.executeAction(1000, this.attributes, filter);
	}
	
	
	/**
	 * Character 126 is '~', the separator between a composite attribute's base name and its
	 * suffix; a null name throws.
	 */
	private boolean isCompositeAttribute(String attribute)
	{
	    StringBuilder sb = new StringBuilder();
	    sb.append((char)126);
	    if (attribute.contains(sb.toString())) {
	      return true;
	    }
	    return false;
	  }

	/**
	 * Returns the text before the first '~': "cpu~2" gives "cpu" and "cpu" stays "cpu". Null or
	 * empty input gives "".
	 */
	private String getAttributeName(String attributeName) {
		String name = "";
		if ((attributeName != null) && (attributeName.length() > 0)) {
			int _index = attributeName.indexOf(126);
			if (_index < 0)
				name = attributeName;
			else {
				name = attributeName.substring(0, _index);
			}
		}

		return name;
	}

	 /**
	  * The metric type is checked first. Type 1 gives grouped whole numbers, so 1234567.0 becomes
	  * "1,234,567". Type 3 gives "true" only for exactly 1.0. Type 4 is formatted as time ticks.
	  * Any other metric type falls back to the attribute type: 2 and 9 give grouped whole numbers,
	  * and 8 and 10 give two decimals, so 1234.5 becomes "1,234.50". Anything else is plain string
	  * conversion.
	  */
	 private String formatAttrValue(IPollingAttributeDef pAttr, PollingResult pResult)
	  {
	    String _output;
	    switch (pAttr.getMetricType()) {
	    case 1:
	      _output = new DecimalFormat("#,###").format(pResult.getValue());
	      break;
	    case 3:
	      _output = pResult.getValue() == 1.0D ? "true" : "false";
	      break;
	    case 4:
	      _output = formatTimeTicks((long)pResult.getValue());
	      break;
	    default:
	      switch (pAttr.getType()) {
	      case 2:
	      case 9:
	        _output = new DecimalFormat("#,###").format(pResult.getValue());
	        break;
	      case 8:
	      case 10:
	        _output = new DecimalFormat("#,##0.00").format(pResult.getValue());
	        break;
	      default:
	        if (log.isTraceEnabled())
	          log.trace("No format applied to attribute: " + pAttr.getName());
	        _output = "" + pResult.getValue();
	      }
	    }

	    return _output;
	  }
	
	  /**
	   * Ticks are hundredths of a second, so the value is first reduced to seconds. It is then
	   * split into 365-day years, days, hours, minutes and seconds. Example: 9000000 ticks is
	   * 90000 s, which is 1 day with 3600 s left, which is 1 hour, giving "1 day, 1 hour, ". The
	   * trailing delimiter stays when the seconds are zero, and under 100 ticks gives "".
	   */
	  private String formatTimeTicks(long pTimeTicks)
	  {
	    long _ticks = pTimeTicks;

	    _ticks /= 100L;

	    long _years = _ticks / 31536000L;
	    _ticks -= _years * 31536000L;
	    long _days = _ticks / 86400L;
	    _ticks -= _days * 86400L;
	    long _hours = _ticks / 3600L;
	    _ticks -= _hours * 3600L;
	    long _minutes = _ticks / 60L;
	    _ticks -= _minutes * 60L;

	    StringBuffer _buffer = new StringBuffer(60);
	    appendTimeTickUnit(_buffer, _years, "year", Boolean.valueOf(true));
	    appendTimeTickUnit(_buffer, _days, "day", Boolean.valueOf(true));
	    appendTimeTickUnit(_buffer, _hours, "hour", Boolean.valueOf(true));
	    appendTimeTickUnit(_buffer, _minutes, "min", Boolean.valueOf(true));
	    appendTimeTickUnit(_buffer, _ticks, "sec", Boolean.valueOf(false));

	    return _buffer.toString();
	  }

	  /**
	   * Zero or negative values add nothing. Values above 1 get a plural "s", and every unit
	   * except seconds is followed by ", ".
	   */
	  private void appendTimeTickUnit(StringBuffer pBuffer, long pValue, String pUnit, Boolean pAppendDelim)
	  {
	    if (pValue > 0L) {
	      pBuffer.append(pValue).append(" ").append(pUnit);
	      if (pValue > 1L) {
	        pBuffer.append("s");
	      }
	      if (pAppendDelim.booleanValue()) {
	        pBuffer.append(", ");
	      }
	    }
	  }

      /**
       * Finds the enabled monitors, then counts their equipment states for availability code
       * indexes 0 to 3 under fixed keys. The map stays empty when no monitor is enabled or the
       * query reports not-found, and a failed count shows as 0.
       */
      @Override
      public Map<String, Integer> getPortletSummaryData()
      {   
          Map<String, Integer> counts = Maps.newHashMap();
          
          try
          {    
              List<String> monitorOIDs = BOMUtil.query("com.obviro.broadscope.monitor.Monitor")
                      .where("Enabled").eq(true)
                      .resultOIDs(this.bomClient);
                      
              if (CollectionUtils.isNotEmpty(monitorOIDs))
              {
                  counts.put("notAppli", getCount(0, monitorOIDs));
                  counts.put("notAvail", getCount(1, monitorOIDs));
                  counts.put("noData", getCount(2, monitorOIDs));
                  counts.put("Avail", getCount(3, monitorOIDs));
              }
          } catch (OWBOMNotFoundException e) {
              //do nothing;
          } catch (Exception e) {
              log.error("Unable to get Monitor equipment status counts.", e);
          }
          
          return counts;
      }
      
      
      /**
       * Counts MonitorEquipState records that are enabled and in Normal management state. Each
       * must belong to one of the given monitors and have an Available value equal to the code
       * table entry at index. Any failure, including not-found, gives 0.
       */
      private int getCount(int index, List<String> monitorOIDs) {
          
          int count = 0;
          
          try
          {
              count = BOMUtil.query("com.obviro.broadscope.monitor.MonitorEquipState")
                      .where("Available").eq(IMonitorDefs.MONITOR_EQ_STATE_AVAILABLE_CODE_TABLE[index])
                      .and("Enabled").eq(true)
                      .and("DeviceMgmtState").eq("Normal")
                      .and("MonitorOID").in(monitorOIDs)
                      .count(this.bomClient);
          } catch (OWBOMNotFoundException e) {
              //do nothing;
          } catch (Exception e) {
              // Only the index is logged here; the exception itself is not passed to the logger.
              log.error("Exception getting count for index: " + index);
          }
          
          
          return count;
      }
}
