/*
 * Serves the event and alarm API by turning client requests into rule-engine calls, inventory
 * reads and writes, and MIB cache updates. Alarm actions (assign, acknowledge, close, email,
 * resync) fill a parameter set or event, name a rule and hand it to a rule-engine client; failures
 * are caught and returned as an error response in the returned params rather than thrown. Batch
 * definition edits, suppression start/stop and unloadMIB run inside an NVActionRunnable on the
 * shared thread pool and return only a token, and their errors are reported through setError on
 * the runnable. Event and binding-object definitions are read from inventory through the injected
 * dsObjectMgr, turned into DTOs, and enriched by private helpers that rebuild enums from stored
 * display names. Saving writes each property back onto the inventory object and then calls
 * saveInvObject.
 */
package com.obviro.nvs.alarms;

import com.obviro.assure.alarm.AcknowledgeAlarmsParamSet;
import com.obviro.assure.alarm.AssignUserEvent;
import com.obviro.assure.alarm.CloseAlarmsParamSet;
import com.obviro.assure.alarm.ResyncAlarmStatesParamSet;
import com.obviro.assure.alarm.SendEmailParamSet;
import com.obviro.assure.alarm.suppress.AlarmSuppressionState;
import com.obviro.assure.alarm.suppress.StartAlarmSuppressionEvent;
import com.obviro.assure.alarm.suppress.StopAlarmSuppressionEvent;
import com.obviro.assure.domain.vo.AlarmCounts;
import com.obviro.assure.emi.alarm.IAlarmMgr;
import com.obviro.assure.interfaces.IAlarmService;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.function.IFunction;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWAppServerUtility;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.buscomp.interfaces.IOWBCDTValidationError;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;
import com.obviro.core.ejb.ruleengine.OWRuleEngineClient;
import com.obviro.core.ejb.ruleengine.OWRuleEngineException;
import com.obviro.ddi.view.form.model.SelectionItem;
import com.obviro.mbeans.OWLocalCacheMBean;
import com.obviro.nvs.core.FactoryBindingUtil;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.Transform;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.inventory.dsi.DSIDataSource;
import com.obviro.nvs.inventory.dsi.DSIFilterUtil;
import com.obviro.nvs.inventory.equipment.ResourceServiceImpl;
import com.obviro.nvs.servlet.ResourceServlet;
import com.obviro.nvsi.alarms.BindingObjectDefinition;
import com.obviro.nvsi.alarms.EventDefinition;
import com.obviro.nvsi.alarms.IEventDefs;
import com.obviro.nvsi.alarms.IEventDefs.BindObjectCorrelationType;
import com.obviro.nvsi.alarms.IEventDefs.EventBehavior;
import com.obviro.nvsi.alarms.IEventDefs.EventSeverity;
import com.obviro.nvsi.alarms.IEventDefs.ImpactPropagation;
import com.obviro.nvsi.alarms.IEventHistory;
import com.obviro.nvsi.alarms.IEventService;
import com.obviro.nvsi.alarms.ParentChildCorrelationData;
import com.obviro.nvsi.alarms.model.CorrelatedType;
import com.obviro.nvsi.alarms.model.ParentChildCorrelateByType;
import com.obviro.nvsi.alarms.model.SuppressionItem;
import com.obviro.nvsi.inventory.dsi.IDSIService;
import com.obviro.nvsi.mib.IMibService;
import com.obviro.nvsi.transport.BaseOutParams;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.redcell.actions.EmailAction;
import com.obviro.redcell.container.context.IDataContext;
import com.obviro.redcell.notifications.AssignBehaviorEvent;
import com.obviro.redcell.notifications.AssignSeverityEvent;
import com.obviro.redcell.notifications.EventDefinitionObject;
import com.obviro.redcell.notifications.GetNotificationVariablesParamSet;
import com.obviro.redcell.notifications.NotificationUtil;
import com.obviro.redcell.notifications.RemoveUserDefs;
import com.obviro.redcell.notifications.RemoveUserDefsParamSet;
import com.obviro.redcell.rci.inventory.base.IDSObjectMgr57;
import com.obviro.redcell.rci.inventory.base.IInvObject54;
import com.obviro.redcell.rci.inventory.base.InvException;
import com.obviro.redcell.rci.notifications.EntityLookupNP;
import com.obviro.redcell.rci.notifications.INotificationCache;
import com.obviro.redcell.rci.notifications.NotificationDefinitionNP;
import com.obviro.redcell.rci.notifications.ParentChildCorrelationNP;
import com.obviro.redcell.rci.snmp.MibFile;
import com.obviro.redcell.rci.snmp.MibFileClientFactory;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.redcell.snmp.MibCache;
import com.obviro.redcell.snmp.parser.LogEntry;
import com.obviro.redcell.snmp.parser.MibLoaderException;
import com.obviro.redcell.snmp.parser.MibToNpc;
import com.obviro.runtime.OWSet;
import com.obviro.transport.beans.BeanEntity;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.Filter;
import com.obviro.transport.filter.FilterOperator;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;
import com.google.common.collect.Sets;

import java.io.File;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

public class EventServiceImpl implements IEventService {

	static final Logger LOG = Logger.getLogger(EventServiceImpl.class);
	
	/**
	 * Remote caller context. It is used to make tokens for the asynchronous actions, and in
	 * getAlarmCounts it decides which equipment is counted; getAlarmCounts treats a null context
	 * as the unscoped case.
	 */
	@Inject
	RemoteContext context;
	
	/**
	 * Inventory object manager behind every read and save of EventDefinition and
	 * NotificationBindingObjectDefinition objects in this class.
	 */
	@Inject
	IDSObjectMgr57 dsObjectMgr;
	
	/**
	 * Maps a stored suppression state to the client DTO by copying its entity OID, description and
	 * user ID. It keeps no state, so one shared instance serves every call.
	 */
	private static final IFunction<AlarmSuppressionState, SuppressionItem> STATE_TO_DTO = new IFunction<AlarmSuppressionState, SuppressionItem>() {
		@Override
		public SuppressionItem apply(AlarmSuppressionState state) {
			return new SuppressionItem(state.getEntityOID(), state.getDescription(), state.getUserID());
		}
	};
	
	/**
	 * The OIDs are copied into a HashSet, so duplicate alarm OIDs collapse to one entry before the
	 * rule runs. The rule is chosen by the name set on the event and the call is synchronous. An
	 * exception becomes an ERROR response; otherwise the params carry no response.
	 */
	@Override
	public ReturnParams assignUser(List<String> alarmOIDs, String userIdTo) {
		ReturnParams params = new ReturnParams();
		
		try {
			AssignUserEvent event = new AssignUserEvent();
			event.setOIDs(new HashSet<>(alarmOIDs));
			event.setUserID(userIdTo);
			event.set_OW_RuleName("com.obviro.assure.alarm.AssignUserRule");
			Factory.getInstance(IOWRuleEngineClient.class).callRule(event);
	
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		
		return params;
	}
	
	/**
	 * The MIB text is looked up in the local cache map, and returns null when the cache holds no
	 * map yet or when anything throws. An OID with no stored text maps to null in the result.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public Map<String, String> getMIBText(List<String> notificationOids) {
		try {
			// Get Map notificationOid -> notificationMibText
			Map<String, String> mibTextMap = (Map<String, String>) OWLocalCacheMBean.getInstance().get("RCI_NOTIFICATIONS",
					"NOTIFICATION_MIBTEXTMAP");
			if (mibTextMap == null) {
				return null;
			}
			Map<String, String> retMap = Maps.newHashMap();
			for (String oid : notificationOids) {
				// Each key is normalized with parseNotificationOID before the lookup, while the
				// caller's original string stays the key in the returned map.
				retMap.put(oid, mibTextMap.get(NotificationUtil.parseNotificationOID(oid)));
			}
			return retMap;
		} catch (Exception e) {
			LOG.warn(e.getMessage(), e);
			return null;
		}
	}
	
	/**
	 * Unlike the other alarm actions, this builds its own rule-engine client for the external
	 * partition rather than getting one from the Factory, and it sets the event subject from
	 * NVUtil.getSubject().
	 */
	@Override
	public ReturnParams sendEmail(String alarmOID, List<String> toAddresses, String message) {
		ReturnParams params = new ReturnParams();
		
		try {
			SendEmailParamSet event = new SendEmailParamSet();
			
			// The message argument becomes the email action's subject. The addresses are copied
			// into a String-typed OWSet, which is the form EmailAction takes.
			EmailAction emailAction = new EmailAction();
			OWSet<String> emailSet = new OWSet<>(String.class);
			emailSet.addAll(toAddresses);
			emailAction.setAddresses(emailSet);
			emailAction.setSubject(message);
			
			event.set_OW_Subject(NVUtil.getSubject());
			event.setAlarmOID(alarmOID);
			event.setEmailAction(emailAction);
			event.set_OW_RuleName("com.obviro.assure.alarm.SendAlarmEmail");
			
			OWRuleEngineClient engine = new OWRuleEngineClient(OWAppServerUtility.getExternalPartitionName());
			engine.callRule(event);
			// The rule reports failure through the event instead of throwing, so the success flag
			// must be checked after the call. Without this check a failed send would come back as
			// an empty, successful response.
			if (!event.getSuccess()) {
				params.setResponse(NVSError.create(NVSErrorType.ERROR, event.getErrorMessage()));				
			}
	
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}

		
		return params;
	}
	
	/**
	 * The ack flag is passed unchanged to the rule together with the alarm list; any exception
	 * becomes an ERROR response.
	 */
	@Override
	public ReturnParams acknowledgeAlarm(List<String> alarmOIDs, boolean ack) {
		ReturnParams params = new ReturnParams();
		
		try {
			AcknowledgeAlarmsParamSet event = new AcknowledgeAlarmsParamSet();
			event.setAlarmOIDs(alarmOIDs);
			event.setAcknowledge(ack);
			event.set_OW_RuleName("com.obviro.assure.alarm.AcknowledgeAlarmsRule");
			Factory.getInstance(IOWRuleEngineClient.class).callRule(event);
		} catch (Exception e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		
		return params;
	}
	
	/**
	 * The rule name is passed as an argument here instead of being set on the event. Throwable is
	 * caught, so Errors also come back as an ERROR response.
	 */
	@Override
	public ReturnParams closeAlarms(List<String> alarmOIDs) {
		ReturnParams params = new ReturnParams();
		
		try {
			CloseAlarmsParamSet event = new CloseAlarmsParamSet();
			event.setAlarmOIDs(alarmOIDs);
			Factory.getInstance(IOWRuleEngineClient.class).callRule("com.obviro.assure.alarm.CloseAlarmsRule", event);
		} catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
		
		return params;
	}
	
	/**
	 * Uses the same rule as closeAlarms, but it is driven by a filter string instead of a list of
	 * OIDs, and the rule decides which alarms the filter matches.
	 */
	@Override
	public ReturnParams closeGroupOfAlarms(String filter) {
		ReturnParams params = new ReturnParams();
		
		try {
			CloseAlarmsParamSet event = new CloseAlarmsParamSet();
			event.setFilter(filter);
			Factory.getInstance(IOWRuleEngineClient.class).callRule("com.obviro.assure.alarm.CloseAlarmsRule", event);
		} catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
		}
		
		return params;
	}
	
	/**
	 * Fetches the history rows for one notification type, using an equality filter on the type
	 * OID, ordering by receive time and requesting only the summary fields. The params from
	 * DSIDataSource are returned as they are; this method builds an error response itself only
	 * when an exception is thrown.
	 */
	public ReturnParams getHistory(String notificationTypeOid) {
		
		try {
			List<String> fieldSet = Arrays.asList(IEventHistory.HISTORY_SUMMARY);
			Filter filter = DSIFilterUtil.filterGetAll("RC_NotificationHistory", "RC_NotificationHistory_TypeOID", FilterOperator.EQUAL, notificationTypeOid);
			filter.setOrderBy("RC_NotificationHistory_RecvTime");
			return DSIDataSource.executeAction(50, fieldSet, filter);
			
		} catch (Exception e) {
			ReturnParams params = new ReturnParams();
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
			
			return params;
		}
	}
	
	/**
	 * The counting scope comes from the caller context. With no context the counts are global. A
	 * Container context counts alarms for its first context item, and any other context counts
	 * them for the EquipmentManager items it holds. Returns null when a non-container context
	 * yields no equipment or when anything throws.
	 */
	@SuppressWarnings("unchecked")
	@Override
	public List<AlarmCounts> getAlarmCounts(boolean ignoreSuppressed, boolean locationItemOnly) {
		try {
			List<String> eq = null;
			// Both the injected context and its inner value must be non-null before a scoped count
			// is tried; otherwise the global count is used.
			if(context != null && context.getContext() != null) {
				IDataContext ctx = NVBridgeManager.getContextManager().getContext(context.getContext());
				if(ctx != null && "Container".equals(ctx.getEntityType()) && CollectionUtils.isNotEmpty(ctx.getContextItems())) {
					//New Way to convert a Container to an Equipment EntityList
					eq = ResourceServiceImpl.resolveContainerEntities(ctx.getContextItems().get(0), "EquipmentManager");
					// Only the first context item of a Container is used, even when more items are
					// present.
					return Factory.getInstance(IAlarmService.class).alarmCountsForContainer(ctx.getContextItems().get(0), ignoreSuppressed, locationItemOnly);
				} else {
					eq = NVBridgeManager.getContextManager().getContextItems(context.getContext(), "EquipmentManager");
					// An empty equipment list returns null instead of falling back to global
					// counts, so a scoped caller never gets totals from outside its scope.
					if(CollectionUtils.isNotEmpty(eq)) {
						return Factory.getInstance(IAlarmService.class).alarmCountsForEquipment(eq, ignoreSuppressed, locationItemOnly);
					} else {
						return null;
					}
				}
			} else {
				return Factory.getInstance(IAlarmService.class).alarmCounts(ignoreSuppressed, locationItemOnly);
			}
			
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/* (non-Javadoc)
	 * @see com.obviro.nvsi.alarms.IEventService#getEntity(java.lang.String)
	 */
	@Override
	public BeanEntity getEntity(String equipmentIPAddress) {
		// The argument is an equipment IP address, not an OID, and the lookup is done entirely by
		// NVUtil.
		return NVUtil.getEquipmentByIP(equipmentIPAddress);
	}
	
	/**
	 * Builds the client DTO for one event definition. It reads the inventory object and swaps in a
	 * fallback definition when the notification OID is empty. It then fills varbinds, binding
	 * selections, coded enums and parent-child correlations, and for an extension it also fills
	 * the parent's extension bindings. Returns null when the object is not found or an
	 * InvException occurs.
	 */
	@Override
	public EventDefinition getEventDefinition(String eventdefOID) {
		EventDefinition eventDefObj = null;
		try {
			IInvObject54 invObj = dsObjectMgr.getInvObject("EventDefinition", eventdefOID);
			if (invObj != null) {
				eventDefObj = Transform.fromInvObject(new EventDefinition(), invObj);
				
				// Fall back to a default definition when the notification OID is empty
				if(StringUtils.isEmpty(eventDefObj.getNotificationOid())) {
					// The fallback also replaces invObj, so every later read, such as coded
					// attributes and correlation data, comes from the fallback object. The entity
					// ID returned to the client becomes the fallback OID as well.
					invObj = dsObjectMgr.getInvObject("EventDefinition", "1.3.6.1.4.1.3477.1.7.11.5");
					eventDefObj = Transform.fromInvObject(new EventDefinition(), invObj);
					eventdefOID = "1.3.6.1.4.1.3477.1.7.11.5";
				}
				
				
				// The entity ID is taken from the requested or substituted OID and is not read
				// from the inventory object.
				eventDefObj.setEntityId(eventdefOID);
				
				// Varbinds are refreshed before the binding selections are built, because those
				// selections keep only OIDs found in the definition's getVarBindsAllTypes map.
				updateEventDefinitionVarbinds(eventDefObj);
				assignEventDefBindingSelections(eventDefObj);
				assignEventDefCodedAttributes(eventDefObj, invObj);
			
				// Correlation data is stored as an OWSet of NP objects and can be absent. Each
				// entry found is appended to the DTO.
				@SuppressWarnings("unchecked")
				OWSet<ParentChildCorrelationNP> parentChildSet = (OWSet<ParentChildCorrelationNP>)invObj.readProperty("EventDefinition_CorrelatedParentData");
				if (parentChildSet != null) {
					convertParentChildCorrelationsFromOWSet(eventDefObj, parentChildSet);
				}
				
				// A non-empty extension key marks a child extension, and the parent is named by
				// the notification OID up to its first colon. StringUtils.split treats "::" as a
				// set of separator characters, so "A::B" splits into A and B and the parent read
				// is A.
				if (eventDefObj.getExtensionKey() != null && !eventDefObj.getExtensionKey().isEmpty()) {
					// Is a child extension, so grab parent varbinding properties
					String parentOid = eventDefObj.getNotificationOid();
					parentOid = StringUtils.split(parentOid, "::")[0];
					invObj = dsObjectMgr.getInvObject("EventDefinition", parentOid);
					EventDefinition parentEventDef = Transform.fromInvObject(new EventDefinition(), invObj);
					
					// Only the extension bindings are taken from the parent; the child keeps its
					// own values for every other field.
					eventDefObj.setParentExtensionBindings(parentEventDef.getExtensionBindings());
				}
			
			}
		} catch (InvException e) {
			LOG.error(e, e);
		}
		return eventDefObj;
	} 
	
	/**
	 * Writes every editable DTO field onto an inventory object and saves it. A new extension is
	 * rebuilt from the cached parent definition, while any other definition is fetched by entity
	 * ID. Validation errors and exceptions come back as ERROR responses. On success the response
	 * is empty and the entity ID is the notification OID.
	 */
	@Override
	public ModificationParams saveEventDefinition(EventDefinition eventDef) {
		ModificationParams retParams = new ModificationParams();
		try {
			
			// A null notification OID is rejected before any lookup, but an empty string passes
			// this check.
			if (eventDef.getNotificationOid() == null) {
				retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Event Definition OID is null"));
				return retParams;
			} else {
				
				// lookup inventory definition object, and map in the fields
				IInvObject54 invObj;
				if (eventDef.isNewExtension()) {
					invObj = createNewChildEventDef(eventDef.getParentDefOid());
				} else {
					invObj = dsObjectMgr.getInvObject("EventDefinition", eventDef.getEntityId());
				}

				
				if (invObj != null) {
					
					if (eventDef.isNewExtension()) {
						// New extensions are never parents
						eventDef.setParent(false);
					}
					
					invObj.storeProperty("EventDefinition_NotificationOID", eventDef.getNotificationOid());
					invObj.storeProperty("EventDefinition_Name", eventDef.getName());
					invObj.storeProperty("EventDefinition_MibName", eventDef.getMibName());
					invObj.storeProperty("EventDefinition_Valid", eventDef.isValid());
					invObj.storeProperty("EventDefinition_AdvisoryText", eventDef.getAdvisory());
					invObj.storeProperty("EventDefinition_Description", eventDef.getDescription());
					invObj.storeProperty("EventDefinition_MIBText", eventDef.getMibText());
					invObj.storeProperty("EventDefinition_ParentName", eventDef.getParentName());
					
					// Enums are stored by display name, and assignEventDefCodedAttributes and
					// convertImpactPropagationCode match those same names when reading back, so
					// both sides must keep using getDisplayName. A null behavior, severity or
					// propagation throws here and is reported as a save error.
					invObj.storeProperty("EventDefinition_Behavior", eventDef.getBehavior().getDisplayName());
					invObj.storeProperty("EventDefinition_Severity", eventDef.getSeverity().getDisplayName());
					invObj.storeProperty("EventDefinition_ImpactPropagation", eventDef.getResourcePropagation().getDisplayName());
					invObj.storeProperty("EventDefinition_ServicePropagation", eventDef.getServicePropagation().getDisplayName());
					invObj.storeProperty("EventDefinition_ServiceAffecting", eventDef.isServiceAffecting());
					
					// Entity lookup is stored as a one-element set. Only the lookup type is
					// skipped when it is absent; the varbind OID is always written, even when
					// null.
					EntityLookupNP entityLookupData = new EntityLookupNP();
					entityLookupData.setVarBindOID(eventDef.getVarBindForLookup());
					IEventDefs.EntityLookupType entityLookupType = eventDef.getEntityLookupType();
					if(entityLookupType != null) {
						entityLookupData.setLookupType(entityLookupType.getValue());
					}
					OWSet<EntityLookupNP> entityLookupSet = new OWSet<>(EntityLookupNP.class, 1);
					entityLookupSet.add(entityLookupData);
					invObj.storeProperty("EventDefinition_EntityLookup", entityLookupSet);

					// An empty OWSet is stored rather than null when there are no correlated
					// events, so saving clears any earlier list.
					List<String> eventsRiseClearList = eventDef.getCorrelatedEvents();
					OWSet<String> owSetStrings = new OWSet<>(String.class);
					if (CollectionUtils.isNotEmpty(eventsRiseClearList)) {
						owSetStrings.addAll(eventsRiseClearList);
					}
					invObj.storeProperty("EventDefinition_CorrelatedEvents", owSetStrings);
					
					// The helper loops over the list directly, so a null correlated-parent list
					// throws and the save fails.
					OWSet<ParentChildCorrelationNP> owSetPCC = convertParentChildCorrelationsToOWSet(eventDef.getCorrelatedParentData());
					invObj.storeProperty("EventDefinition_CorrelatedParentData", owSetPCC);
		
					// key bindings
					owSetStrings = new OWSet<>(String.class);
					// Only each selection item's value, the varbind OID, is stored. The display
					// label is rebuilt on read from the varbind type map.
					if (CollectionUtils.isNotEmpty(eventDef.getKeyBindingSelections())) {
						for (SelectionItem item : eventDef.getKeyBindingSelections()) {
							owSetStrings.add((String)item.getValue());
						}
					}
					invObj.storeProperty("EventDefinition_KeyBindings", owSetStrings);
					
					// extension bindings
					owSetStrings = new OWSet<>(String.class);
					if (CollectionUtils.isNotEmpty(eventDef.getExtBindingSelections())) {
						for (SelectionItem item : eventDef.getExtBindingSelections()) {
							owSetStrings.add((String)item.getValue());
						}
					}
					invObj.storeProperty("EventDefinition_ExtensionBindings", owSetStrings);
					invObj.storeProperty("EventDefinition_ExtensionKey", eventDef.getExtensionKey());
					invObj.storeProperty("EventDefinition_Parent", eventDef.isParent());
					invObj.storeProperty("EventDefinition_System", eventDef.isSystem());
					invObj.storeProperty("EventDefinition_Extendable", eventDef.isExtendable());
					
					// Only the keys of the critical-mined map are saved, into a set sized to the
					// number of keys; the map values are not stored.
					Set<String> varBindsCriticalMinedSet = eventDef.getVarBindsCriticalMined().keySet();
					OWSet<String> varBindsCriticalMinedOWSet = new OWSet<>(String.class, varBindsCriticalMinedSet.size());
					varBindsCriticalMinedOWSet.addAll(varBindsCriticalMinedSet);
					invObj.storeProperty("EventDefinition_ObjectsCriticalMined", varBindsCriticalMinedOWSet);
					
					// saveInvObject reports validation problems through its return value instead
					// of throwing. Only an error severity becomes an ERROR response, so lower
					// severities leave the save reported as successful.
					IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(invObj);
					retParams.setEntityId(eventDef.getNotificationOid());
					if (validation.isErrorSeverity()) {
						retParams.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
					}
				} else {
					retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Could not get Event Definition InvObject to save."));
				}
			}
		} catch (Exception e) {
			// The client gets a generic message with the definition name, and the underlying
			// exception goes only to the log.
			retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Error saving Event Definition: " + eventDef.getName()));
			LOG.error(e, e);
		}
		return retParams;
	}
	
	
	/**
	 * The removal rule runs asynchronously. The work is wrapped in an NVActionRunnable tied to the
	 * caller's token and submitted to the shared pool, and the caller gets back only the token.
	 * Rule failures surface through setError on the runnable, so the returned params carry an
	 * error only when submission itself fails.
	 */
	@Override
	public ReturnParams deleteEventDefinition(List<String> eventdefOIDs) {
		// The list is copied into a final local so that the anonymous runnable can capture it.
		final List<String> eventdefOIDsf = eventdefOIDs;
		ReturnParams params = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		NVActionRunnable runner = new NVActionRunnable(context, token) {
			@Override
			public void work() {
				try {
					RemoveUserDefsParamSet ps = new RemoveUserDefsParamSet();
					ps.setOIDs(eventdefOIDsf);
					UtilityFactory.getOwareUtility().getRuleEngine().callRule(RemoveUserDefs.class.getName(), ps);
				} catch (OWRuleEngineException e) {
					setError(NVSError.create(NVSErrorType.ERROR, "Failed connecting to Application Server"));
				} catch (Exception e) {
					LOG.error(e, e);
					setError(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
				}
			}
		};
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			params.setToken(token);
		} catch (Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return params;
	}
	
	/**
	 * Submits the same RemoveUserDefs rule call with the same parameters as deleteEventDefinition,
	 * through the same token and thread-pool path, so both methods do the same thing for a given
	 * list of OIDs.
	 */
	@Override
	public ReturnParams restoreEventDefinitionDefaults(List<String> eventdefOIDs) {
		final List<String> eventdefOIDsf = eventdefOIDs;
		ReturnParams params = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		NVActionRunnable runner = new NVActionRunnable(context, token) {
			@Override
			public void work() {
				try {
					RemoveUserDefsParamSet ps = new RemoveUserDefsParamSet();
					ps.setOIDs(eventdefOIDsf);
					UtilityFactory.getOwareUtility().getRuleEngine().callRule(RemoveUserDefs.class.getName(), ps);
				} catch (OWRuleEngineException e) {
					setError(NVSError.create(NVSErrorType.ERROR, "Failed connecting to Application Server"));
				} catch (Exception e) {
					LOG.error(e, e);
					setError(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
				}
			}
		};
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			params.setToken(token);
		} catch (Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return params;
	}
	
	/**
	 * Builds an unsaved child definition copied from the cached parent. It is marked as a new
	 * extension that carries the parent OID, so saveEventDefinition later rebuilds it from the
	 * parent instead of looking it up. Its parent extension bindings start as its own, which are
	 * the parent's copied values. Returns null for an empty or unknown parent OID and on any
	 * exception.
	 */
	@Override
	public EventDefinition createEventDefinitionExtension(String parentdefOID) {
		EventDefinition extendedDef = null;
		try {
			EventDefinitionObject childDef = createNewChildEventDef(parentdefOID);
			if (childDef != null) {
				extendedDef = Transform.fromInvObject(new EventDefinition(), childDef);
				extendedDef.setNewExtension(true);
				extendedDef.setParentDefOid(parentdefOID);
				extendedDef.setParentExtensionBindings(extendedDef.getExtensionBindings());
				updateEventDefinitionVarbinds(extendedDef);
				assignEventDefBindingSelections(extendedDef);
				assignEventDefCodedAttributes(extendedDef, childDef);
			}
		} catch (Exception e) {
			LOG.error(e, e);
		}
		return extendedDef;
	}
	
	/**
	 * Runs asynchronously like deleteEventDefinition. The OIDs are de-duplicated into a set, and
	 * the behavior is sent as its getValue code, not as the display name that saveEventDefinition
	 * stores.
	 */
	@Override
	public ReturnParams setEventBehavior(List<String> eventdefOIDs, EventBehavior behavior) {
		final List<String> eventdefOIDsf = eventdefOIDs;
		final EventBehavior behaviorf = behavior;
		ReturnParams params = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		NVActionRunnable runner = new NVActionRunnable(context, token) {
			@Override
			public void work() {
				try {
					AssignBehaviorEvent event = new AssignBehaviorEvent();
					Set<String> oidSet = Sets.newHashSet();
					oidSet.addAll(eventdefOIDsf);
					event.setOIDs(oidSet);
					event.setBehavior(behaviorf.getValue());
					UtilityFactory.getOwareUtility().getRuleEngine().callRule("com.obviro.redcell.notifications.AssignBehaviorRule", event);
				} catch (OWRuleEngineException e) {
					setError(NVSError.create(NVSErrorType.ERROR, "Failed connecting to Application Server"));
				} catch (Exception e) {
					LOG.error(e, e);
					setError(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
				}
			}
		};
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			params.setToken(token);
		} catch (Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return params;
	}


	/**
	 * Follows the same token-based pattern as setEventBehavior and sends the severity's getValue
	 * code to the severity rule. A null severity throws inside the worker and is reported through
	 * setError.
	 */
	@Override
	public ReturnParams setEventSeverity(List<String> eventdefOIDs, EventSeverity severity) {
		final List<String> eventdefOIDsf = eventdefOIDs;
		final EventSeverity severityf = severity;
		ReturnParams params = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		NVActionRunnable runner = new NVActionRunnable(context, token) {
			@Override
			public void work() {
				try {
					AssignSeverityEvent event = new AssignSeverityEvent();
					Set<String> oidSet = Sets.newHashSet();
					oidSet.addAll(eventdefOIDsf);
					event.setOIDs(oidSet);
					event.setSeverity(severityf.getValue());
					UtilityFactory.getOwareUtility().getRuleEngine().callRule("com.obviro.redcell.notifications.AssignSeverityRule", event);
				} catch (OWRuleEngineException e) {
					setError(NVSError.create(NVSErrorType.ERROR, "Failed connecting to Application Server"));
				} catch (Exception e) {
					LOG.error(e, e);
					setError(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
				}
			}
		};
		try {
			NVBridgeManager.getThreadPool().submit(runner);
			params.setToken(token);
		} catch (Throwable e) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return params;
	}
	
	
	/**
	 * Assign EventDefinition object's coded fields to their corresponding DTO values
	 * @param eventDefObj
	 */
	private void assignEventDefCodedAttributes(EventDefinition eventDefObj, IInvObject54 invObject) {
		// A null or unrecognized severity or behavior leaves the DTO's current value unchanged.
		// Both propagation fields are always overwritten, with null when the stored text is not
		// recognized. Entity lookup reads only the first entry of the stored set and maps its
		// integer to one of three lookup types; any other code leaves the lookup type as it was.
		String severity = (String)invObject.readProperty("EventDefinition_Severity");
		if (severity != null) {
			if (severity.equals(EventSeverity.CLEARED.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.CLEARED);
			} else if (severity.equals(EventSeverity.INDETERMINATE.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.INDETERMINATE);
			} else if (severity.equals(EventSeverity.INFORMATIONAL.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.INFORMATIONAL);
			} else if (severity.equals(EventSeverity.WARNING.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.WARNING);
			} else if (severity.equals(EventSeverity.MINOR.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.MINOR);
			} else if (severity.equals(EventSeverity.MAJOR.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.MAJOR);
			} else if (severity.equals(EventSeverity.CRITICAL.getDisplayName())) {
				eventDefObj.setSeverity(EventSeverity.CRITICAL);
			}
		}
		
		String resourcePropagation = (String)invObject.readProperty("EventDefinition_ImpactPropagation");
		eventDefObj.setResourcePropagation(convertImpactPropagationCode(resourcePropagation));

		String servicePropagation = (String)invObject.readProperty("EventDefinition_ServicePropagation");
		eventDefObj.setServicePropagation(convertImpactPropagationCode(servicePropagation));
		
		String behavior = (String)invObject.readProperty("EventDefinition_Behavior");
		if (behavior != null) {
			if (behavior.equals(EventBehavior.ALARM.getDisplayName())) {
				eventDefObj.setBehavior(EventBehavior.ALARM);
			} else if (behavior.equals(EventBehavior.SUPPRESS.getDisplayName())) {
				eventDefObj.setBehavior(EventBehavior.SUPPRESS);
			} else if (behavior.equals(EventBehavior.REJECT.getDisplayName())) {
				eventDefObj.setBehavior(EventBehavior.REJECT);
			}
		}
		@SuppressWarnings("unchecked")
		OWSet<EntityLookupNP> entityLookupSet = (OWSet<EntityLookupNP>)invObject.readProperty("EventDefinition_EntityLookup");
		if((entityLookupSet != null) && !entityLookupSet.isEmpty()) {
			// saveEventDefinition stores exactly one entry, so reading index 0 recovers it.
			EntityLookupNP entityLookupNP = entityLookupSet.get(0);
			eventDefObj.setVarBindForLookup(entityLookupNP.getVarBindOID());
			int entityLookupType = entityLookupNP.getLookupType();
			if(entityLookupType == IEventDefs.EntityLookupType.BY_IF_INDEX.getValue()) {
				eventDefObj.setEntityLookupType(IEventDefs.EntityLookupType.BY_IF_INDEX);
			} else if(entityLookupType == IEventDefs.EntityLookupType.BY_PHYSICAL_INDEX_SIMPLE.getValue()) {
				eventDefObj.setEntityLookupType(IEventDefs.EntityLookupType.BY_PHYSICAL_INDEX_SIMPLE);
			} else if(entityLookupType == IEventDefs.EntityLookupType.BY_PHYSICAL_INDEX_FIND_PARENT.getValue()) {
				eventDefObj.setEntityLookupType(IEventDefs.EntityLookupType.BY_PHYSICAL_INDEX_FIND_PARENT);
			}
		}
	}
	
	/**
	 * The string must exactly match one value's display name as written by saveEventDefinition.
	 * For example, UP's display name returns UP, while null or any other text, including a
	 * different letter case, returns null.
	 */
	private ImpactPropagation convertImpactPropagationCode(String propagationStrCode) {
		ImpactPropagation retval = null;
		if (propagationStrCode != null) {
			if (propagationStrCode.equals(ImpactPropagation.DEFAULT.getDisplayName())) {
				retval = ImpactPropagation.DEFAULT;
			} else if (propagationStrCode.equals(ImpactPropagation.UP.getDisplayName())) {
				retval = ImpactPropagation.UP;
			} else if (propagationStrCode.equals(ImpactPropagation.DOWN.getDisplayName())) {
				retval = ImpactPropagation.DOWN;
			} else if (propagationStrCode.equals(ImpactPropagation.BOTH.getDisplayName())) {
				retval = ImpactPropagation.BOTH;
			} 
		}
		return retval;
	}
	
	/**
	 * Assign selected binding objects for the saved binding fields
	 * @param eventDefObj
	 */
	private void assignEventDefBindingSelections(EventDefinition eventDefObj) {
		// Both selection lists are rebuilt from the stored OID lists, and each item is labelled
		// with the string found in getVarBindsAllTypes. An OID missing from that map is dropped
		// from the selections. Each list is replaced even when it ends up empty, so neither is
		// left null.
		List<SelectionItem> selections = Lists.newArrayList();
		eventDefObj.setKeyBindingSelections(selections);
		Map<String, String> selectionsMap = Maps.newHashMap();
		
		if (CollectionUtils.isNotEmpty(eventDefObj.getKeyBindings())) {
			for (String oid : eventDefObj.getKeyBindings()) {
				if (eventDefObj.getVarBindsAllTypes().containsKey(oid)){
					selections.add(new SelectionItem(eventDefObj.getVarBindsAllTypes().get(oid), oid));
				}
			}
		}
		selections = Lists.newArrayList();
		eventDefObj.setExtBindingSelections(selections);
		if (CollectionUtils.isNotEmpty(eventDefObj.getExtensionBindings())) {
			selectionsMap.clear();
			for (String oid : eventDefObj.getExtensionBindings()) {
				if (eventDefObj.getVarBindsAllTypes().containsKey(oid)){
					selections.add(new SelectionItem(eventDefObj.getVarBindsAllTypes().get(oid), oid));
				}
			}
		}
	}
	
	/**
	 * Lookup InventoryObject of the specified EventDefinition and assign the corresponding varbindings objects to the current instance.
	 * @param eventDefObj
	 */
	private void updateEventDefinitionVarbinds(EventDefinition eventDefObj) {
		// Calls the notification-variables rule synchronously for the definition's notification
		// OID and copies its three result collections onto the DTO. A failure is only logged,
		// which leaves the varbinds the DTO already had, and the callers carry on.
		try {
			GetNotificationVariablesParamSet ps = new GetNotificationVariablesParamSet();
			ps.setNotificationOID(eventDefObj.getNotificationOid());
			UtilityFactory.getOwareUtility().getRuleEngine().callRule("com.obviro.redcell.notifications.GetNotificationVariables", ps);
			eventDefObj.setVarBindsInTrapPayload(ps.getVariablesInTrapPayload());
			eventDefObj.setVarBindsCriticalMined(ps.getVariablesCriticalMined());
			eventDefObj.setVarBindsLatentMined(ps.getVariablesLatentMined());
		} catch (Exception e) {
			LOG.error(e, e);
		}
	}
	
	/**
	 * Builds a new child definition from the contents of the parent definition.
	 * @param parentDefOID
	 * @return
	 */
	@SuppressWarnings("unchecked")
	private EventDefinitionObject createNewChildEventDef(String parentDefOID) {
		// Copies each listed field from the cached parent notification definition into a new,
		// unsaved NotificationDefinitionNP and wraps it. The name is set empty, and the
		// notification OID, extension key and parent flag are copied unchanged. Returns null for a
		// null or empty OID, for a parent missing from the cache, or for any exception while
		// copying.
		NotificationDefinitionNP parentDef = null;
		EventDefinitionObject childObj = null;
		if ((parentDefOID == null) || (parentDefOID.length() == 0)) {
			return null;
		}
		
		try {
			// Use the cached notification definitions
			parentDef = ((Map<String, NotificationDefinitionNP>) Factory.getInstance(INotificationCache.class)
					.getNotificationDefs()).get(parentDefOID);

			// Only the cached map is consulted, so an OID absent from it returns null without any
			// inventory lookup.
			if (parentDef == null) {
				LOG.error("Failed to find parent notification for oid=" + parentDefOID);
				return null;
			}

			NotificationDefinitionNP childDef = new NotificationDefinitionNP();
			childDef.setName("");
			childDef.setAdvisoryText(parentDef.getAdvisoryText());
			childDef.setBehavior(parentDef.getBehavior());
			childDef.setCorrelatedEvents(parentDef.getCorrelatedEvents());
			childDef.setCorrelatedParentData(parentDef.getCorrelatedParentData());
			childDef.setCorrelatedChildTypeOIDs(parentDef.getCorrelatedChildTypeOIDs());
			childDef.setDescription(parentDef.getDescription());
			childDef.setExtensionBindings(parentDef.getExtensionBindings());
			childDef.setExtensionKey(parentDef.getExtensionKey());
			childDef.setIcon(parentDef.getIcon());
			childDef.setImpactPropagation(parentDef.getImpactPropagation());
			childDef.setKeyBindings(parentDef.getKeyBindings());
			childDef.setNotificationOID(parentDef.getNotificationOID());
			childDef.setMibName(parentDef.getMibName());
			childDef.setObjectsInTrap(parentDef.getObjectsInTrap());
			childDef.setObjectsCriticalMined(parentDef.getObjectsCriticalMined());
			childDef.setObjectsLatentMined(parentDef.getObjectsLatentMined());
			childDef.setParent(parentDef.getParent());
			childDef.setPrivLevel(parentDef.getPrivLevel());
			childDef.setSeverity(parentDef.getSeverity());
			childDef.setSystem(parentDef.getSystem());

			childObj = new EventDefinitionObject(childDef);
			
		} catch (Exception e) {
			LOG.error("Failed to load parent notification for oid=" + parentDefOID, e);
		}
		return childObj;
	}
	
	/**
	 * Submits the start-suppression rule to the thread pool and returns the token at once; the
	 * worker sets the captured entity list and description on the event. The suppression type set
	 * here is 1, the same value that fetchCurrentSuppression checks to report a state without an
	 * equipment lookup.
	 */
	@Override
	public ReturnParams startAlarmSuppression(final List<String> entityIds, final String description) {
		ReturnParams results = new ReturnParams();
		String token = NVBridgeManager.getUniqueTokenId(context);
		
		NVActionRunnable runner = new NVActionRunnable(context, token) {

			@Override
			public void work() {				
				StartAlarmSuppressionEvent event = new StartAlarmSuppressionEvent();
				event.setEntityOIDs(entityIds);
				event.setDescription(description);
				event.setSuppressionType(1);
				event.set_OW_RuleName("com.obviro.assure.alarm.suppress.StartAlarmSuppressionRule");
				
				try {					
					UtilityFactory.getOwareUtility().getRuleEngine().callRule(event);
				} catch (Throwable t) {
					setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
				}
			}
		};
		
		try {	
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch (Throwable e) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		
		return results;
	}
	
	@Override
	public ReturnParams stopAlarmSuppression(final List<String> entityIds) {
		
		ReturnParams results = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		
		NVActionRunnable runner = new NVActionRunnable(context, token) {

			@Override
			public void work() {				
				StopAlarmSuppressionEvent event = new StopAlarmSuppressionEvent();
				// A null or empty entity list sets the stop-all flag, so an empty call stops every
				// suppression rather than none. The list is still passed on as given, even when it
				// is null.
				event.setStopAll((entityIds == null || entityIds.isEmpty()));
				event.setEntityOIDs(entityIds);
				event.set_OW_RuleName("com.obviro.assure.alarm.suppress.StopAlarmSuppressionRule");
				
				try {					
					UtilityFactory.getOwareUtility().getRuleEngine().callRule(event);
				} catch (Throwable t) {
					setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
				}
			}
		};
		
		try {	
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch (Throwable e) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		
		return results;
	}
	
	/**
	 * Queries all stored suppression states and returns one item per entity. A state of type 1 is
	 * returned directly. Any other state is returned only when the equipment's suppressing
	 * attribute, fetched by entity ID through the DSI service, reads true. Returns null when there
	 * are no states or the query throws, so callers must handle null rather than an empty list.
	 */
	@Override
	public List<SuppressionItem> fetchCurrentSuppression() {
		try {
			List<AlarmSuppressionState> results = BOMUtil.query(AlarmSuppressionState.class, true)
					.results(Factory.getInstance(IOWBOMClient.class));
	
			if (results != null && results.size() > 0) {
				List<SuppressionItem> ret = Lists.newArrayList();
				
				IDSIService dsi = FactoryBindingUtil.createBindingOrGet(IDSIService.class);
				List<String> attributes = null;

				for (AlarmSuppressionState state : results) {
					// An entity that is already in the result is skipped, so several states for
					// one entity give a single item. This depends on SuppressionItem.resolve
					// giving an item equal to the one already added.
					if (ret.contains(SuppressionItem.resolve(state.getEntityOID()))) {
						continue;
					} else if (state.getSuppressionType() == 1) {
						ret.add(STATE_TO_DTO.apply(state));
					} else {
						// The attribute list is created once, on the first state that needs an
						// equipment lookup, and is reused afterwards.
						if (attributes == null) {
							attributes = Lists.newArrayList("EM_EquipmentAlarm_AlarmIsSuppressing");
						}
						
						BeanEntity be = dsi.getEntityByID("Equipment", attributes, state.getEntityOID());
						if (be != null) {
							Boolean isSuppressing = (Boolean)be.getTypedValue("EM_EquipmentAlarm_AlarmIsSuppressing");
							// A null attribute value counts as not suppressing.
							if (isSuppressing != null && isSuppressing) {
								ret.add(STATE_TO_DTO.apply(state));
							}
						}
					}
				}
		
				return ret;
			} else {
				return null;
			}
		} catch (OWBOMAPIException e) {
			return null;
		}
		
	}
	
	@Override
	public ReturnParams unloadMIB(final List<BeanEntity> defEntities) {
		ReturnParams results = new ReturnParams();
		
		String token = NVBridgeManager.getUniqueTokenId(context);
		
		NVActionRunnable runner = new NVActionRunnable(context, token) {

			@Override
			public void work() {				
				try {
					// Only the first entity's MIB name is read, so entities from other MIBs in the
					// same list are not unloaded. An empty list, or a first entity with no MIB
					// name, does nothing.
					if (defEntities.size() > 0 && defEntities.get(0).getValue("EventDefinition_MibName") != null) {
						MibCache.getInstance().
							removeUserMibsByName(Lists.newArrayList((String)defEntities.get(0).getValue("EventDefinition_MibName")));
						
						IMibService mibService = FactoryBindingUtil.createBindingOrGet(IMibService.class);
						// The MIB service is told to invalidate its MIBs after the removal, and
						// the same step follows every change to the user MIB cache in this class.
						mibService.invalidateMibs();
					}
				} catch (Throwable t) {
					setError(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
				}
				
				
			}
		};
		
		try {	
			NVBridgeManager.getThreadPool().submit(runner);
			results.setToken(token);
		} catch (Throwable e) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		
		return results;
	}
	
	@Override
	public ReturnParams unloadMIBFiles(List<String> mibNames) {
		ReturnParams results = new ReturnParams();
		try {
			MibCache.getInstance().removeUserMibsByName(mibNames);
			IMibService mibService = FactoryBindingUtil.createBindingOrGet(IMibService.class);
			mibService.invalidateMibs();
		} catch (Throwable e) {
			results.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage(), e));
		}
		return results;
	}
	
	/**
	 * Downloads the MIB from the URL into the export location, parses it as a USER MIB, and adds
	 * it to the cache only when no USER MIB with that name is loaded. A duplicate gives a WARN
	 * response and leaves the cache as it was. Parse failures with logged errors give
	 * NOT_SUPPORTED, and any other failure gives ERROR.
	 */
	@Override
	public ReturnParams loadMIB(String remoteURL) {
		ReturnParams params = new ReturnParams();
	
		try {
			// The millisecond timestamp gives each import its own file name, unless two imports
			// start in the same millisecond.
			File file = NVUtil.fileFromURL(remoteURL, ResourceServlet.getExportLocation(), "MIB_Import_" + System.currentTimeMillis() + ".mib");
			MibFile mib = MibToNpc.parseMibFile(file, "USER");
			
			if (!MibCache.getInstance().isMibLoaded("USER", mib.getName())) {
				MibCache.getInstance().addUserMib(mib);
				IMibService mibService = FactoryBindingUtil.createBindingOrGet(IMibService.class);
				mibService.invalidateMibs();
			} else {
				params.setResponse(NVSError.create(NVSErrorType.WARN, mib.getName() + " is already loaded."));
			}
			
			
		} catch (MibLoaderException e) {
			// Once at least one error is logged, every log entry is joined into the message, one
			// per line, and not only the errors.
			if (e.getLog() != null && e.getLog().errorCount() > 0) {
				StringBuilder sb = new StringBuilder();
				Iterator<LogEntry> it = e.getLog().entries();
				while (it.hasNext()) {
					sb.append(it.next().getMessage() + "\n");
				}
				params.setResponse(NVSError.create(NVSErrorType.NOT_SUPPORTED, sb.toString()));
			} else {
				params.setResponse(NVSError.create(NVSErrorType.ERROR, e.getMessage()));
			}
		} catch (Throwable t) {
			params.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
		}
	
		
		return params;
	}
	
	@Override
	public ReturnParams resyncAlarms(List<String> entityIds) {
		
		ReturnParams ret = new ReturnParams();
		
		// A null or empty list is rejected before any rule is built.
		if (entityIds == null || entityIds.isEmpty()) {
			ret.setResponse(NVSError.create(NVSErrorType.ERROR, "No Entities specified for Alarm Resync"));
		} else {
			ResyncAlarmStatesParamSet event = new ResyncAlarmStatesParamSet();
			event.setEntityOIDs(entityIds);
			event.set_OW_RuleName("com.obviro.assure.alarm.ResyncAlarmStates");
			
			try {
				// execRuleAsync returns without waiting for the resync, so an empty response only
				// means the request was handed to the engine.
				UtilityFactory.getOwareUtility().getRuleEngine().execRuleAsync(event);
			} catch (Throwable t) {
				ret.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			}
		}
		
		return ret;
	}
	
	@Override
	public List<String> currentUserMIBCache() {
		// Returns a new mutable list of user MIB file names, which is empty rather than null when
		// the client reports none.
		Collection<String> col = MibFileClientFactory.getMibFileClient().getUserMibFileNames();
		if (col != null) {
			return Lists.newArrayList(col);
		} else {
			return Lists.newArrayList();
		}
	}
	
	@Override
	public BaseOutParams addCorrelation(String parentAlarmOid, List<String> childAlarmOids, CorrelatedType type) {
		// Links the child alarms under the parent through the alarm manager and passes the
		// correlation type's value() code. A null parent is rejected without calling the manager.
		// A null type throws, and the error is caught, logged and returned as ERROR.
		BaseOutParams result = new BaseOutParams();
		
		try {
			if (parentAlarmOid == null) {
				result.setResponse(NVSError.create(NVSErrorType.ERROR, "Parent Alarm must be specified when adding Correlation"));
			} else {
			 
				IAlarmMgr mgr = Factory.getInstance(IAlarmMgr.class);
				mgr.addChildren(parentAlarmOid, childAlarmOids, type.value());
				
			}
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			LOG.warn(t.getMessage(), t);
		}
		
		return result;
	}
	
	@Override
	public BaseOutParams removeCorrelation(String childAlarmOid) {
		// The single OID is wrapped in a list and passed to removeCorrelations, so both methods
		// share the same error handling.
		return removeCorrelations(Lists.newArrayList(childAlarmOid));
	}
	
	@Override
	public BaseOutParams removeCorrelations(List<String> childAlarmOids) {
		
		// Detaches the listed children through the alarm manager. Any Throwable is logged and
		// returned as an ERROR response.
		BaseOutParams result = new BaseOutParams();
		
		try {
			
			IAlarmMgr mgr = Factory.getInstance(IAlarmMgr.class);
			mgr.removeChildren(childAlarmOids);
				
		} catch (Throwable t) {
			result.setResponse(NVSError.create(NVSErrorType.ERROR, t.getMessage()));
			LOG.warn(t.getMessage(), t);
		}
		
		return result;
	}
	
	/* (non-Javadoc)
	 * @see com.obviro.nvsi.alarms.IEventService#saveBindObjectDefinition(com.obviro.nvsi.alarms.BindingObjectDefinition)
	 */
	@Override
	public ModificationParams saveBindObjectDefinition(BindingObjectDefinition bindObjDef) {
		// Updates only three fields of a stored binding-object definition: the correlation type by
		// display name, the mine-varbind setting and the forced-conversion flag. The lookup uses
		// the entity ID, while the null check and the returned ID use the binding OID. Validation
		// and exception handling follow saveEventDefinition.
		ModificationParams retParams = new ModificationParams();
		try {
			
			if (bindObjDef.getBindObjOid() == null) {
				retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Variable Binding Definition OID is null"));
				return retParams;
			} else {
				
				// lookup inventory definition object, and map in the configurable fields
				IInvObject54 invObj = dsObjectMgr.getInvObject("NotificationBindingObjectDefinition", bindObjDef.getEntityId());
					
				
				if (invObj != null) {
					invObj.storeProperty("NotificationBindingObjectDefinition_CorrelationType", bindObjDef.getCorrelationType().getDisplayName());
					invObj.storeProperty("NotificationBindingObjectDefinition_MineVarBindObjects", bindObjDef.getMineVarBindObjects());
					invObj.storeProperty("NotificationBindingObjectDefinition_ForcedConversion", bindObjDef.isForcedConversion());
					
					IOWBCDTValidationError validation = dsObjectMgr.saveInvObject(invObj);
					retParams.setEntityId(bindObjDef.getBindObjOid());
					if (validation.isErrorSeverity()) {
						retParams.setResponse(NVSError.create(NVSErrorType.ERROR, validation.getExtendedMessageText()));
					}
				} else {
					retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Could not get Variable Binding Definition InvObject to save."));
				}
			}
		} catch (Exception e) {
			retParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Error saving Variable Binding Definition: " + bindObjDef.getName()));
			LOG.error(e, e);
		}
		return retParams;
	}
	
	/* (non-Javadoc)
	 * @see com.obviro.nvsi.alarms.IEventService#getBindObjDefinition(java.lang.String)
	 */
	@Override
	public BindingObjectDefinition getBindObjDefinition(String bindObjDefOID) {
		// Restores the correlation type from its saved display name. Any other stored name leaves
		// the value that Transform produced. Returns null when the object is absent or an
		// InvException occurs.
		BindingObjectDefinition bindObjDef = null;
		try {
			IInvObject54 invObj = dsObjectMgr.getInvObject("NotificationBindingObjectDefinition", bindObjDefOID);
			if (invObj != null) {
				bindObjDef = Transform.fromInvObject(new BindingObjectDefinition(), invObj);
				bindObjDef.setEntityId(bindObjDefOID);
				
				String correlationType = (String)invObj.readProperty("NotificationBindingObjectDefinition_CorrelationType");
				if (correlationType != null) {
					if (correlationType.equals(BindObjectCorrelationType.BY_INDEX.getDisplayName())) {
						bindObjDef.setCorrelationType(BindObjectCorrelationType.BY_INDEX);
					} else if (correlationType.equals(BindObjectCorrelationType.BY_VALUE.getDisplayName())) {
						bindObjDef.setCorrelationType(BindObjectCorrelationType.BY_VALUE);
					}
				}
			}
		} catch (InvException e) {
			LOG.error(e, e);
		}
		return bindObjDef;
	}
	
	/**
	 * Turns each DTO entry into its NP form and stores correlate-by and the resulting state as
	 * value() codes. A null list, or a null enum in any entry, throws.
	 */
	private OWSet<ParentChildCorrelationNP> convertParentChildCorrelationsToOWSet(List<ParentChildCorrelationData> correlatedParentDataList) {
		OWSet<ParentChildCorrelationNP> owSetPCC = new OWSet<>(ParentChildCorrelationNP.class);
		for (ParentChildCorrelationData correlatedParentData : correlatedParentDataList) {
			ParentChildCorrelationNP parentChildNP = new ParentChildCorrelationNP();
			parentChildNP.setNotificationTypeOID(correlatedParentData.getNotificationTypeOID());
			parentChildNP.setCorrelateBy(correlatedParentData.getCorrelateBy().value());
			parentChildNP.setPriority(correlatedParentData.getPriority());
			parentChildNP.setResultingCorrelationState(correlatedParentData.getResultingCorrelationState().value());
			owSetPCC.add(parentChildNP);
		}
		return owSetPCC;
	}
	
	/**
	 * Looks up each stored code with the enum lookup methods and appends the result to the DTO, so
	 * entries already on it are kept and the new ones follow them.
	 */
	private void convertParentChildCorrelationsFromOWSet(EventDefinition eventDef, OWSet<ParentChildCorrelationNP> correlatedParentDataSet) {
		for (ParentChildCorrelationNP correlatedParentDataNP : correlatedParentDataSet) {
			ParentChildCorrelationData parentChildData = new ParentChildCorrelationData();
			parentChildData.setNotificationTypeOID(correlatedParentDataNP.getNotificationTypeOID());
			parentChildData.setCorrelateBy(ParentChildCorrelateByType.lookup(correlatedParentDataNP.getCorrelateBy()));
			parentChildData.setPriority(correlatedParentDataNP.getPriority());
			parentChildData.setResultingCorrelationState(CorrelatedType.lookup(correlatedParentDataNP.getResultingCorrelationState()));
			eventDef.addParentChildCorrelationData(parentChildData);
		}
	}
}
