/*
 * Converts event rules between the stored notification-mapping beans and the rule DTOs that
 * callers edit, and keeps the stored objects around a rule in step with it. Reading goes through
 * transformRuleBean, which picks the DTO class from the cached mapping and then fills in filters,
 * actions, correlation form data, syslog criteria and explicit members. Saving goes the other way:
 * transformRuleDTO and transformActionDTO or transformTaskActionDTO build or reload beans without
 * committing them. createRuleAssociations, createRuleToDefinitionAssociations and
 * deleteRemovedTasks then rewrite the links and remove dropped actions. Rules are linked to their
 * actions only through ActionDataKey strings, so every lookup, association and delete of actions
 * goes through key queries. All methods share one static business-object client and one filter
 * helper; the nested runnable deletes rules asynchronously.
 */
package com.obviro.nvs.eventrules;

import com.obviro.assure.correlation.StatefulPatternConfig;
import com.obviro.assure.correlation.StatelessPatternConfig;
import com.obviro.assure.correlation.patterns.DeviceAccessPatternConfig;
import com.obviro.assure.correlation.patterns.FrequencyPatternConfig;
import com.obviro.assure.correlation.patterns.MultiStateFlutterPatternConfig;
import com.obviro.assure.correlation.patterns.RejectEventPatternConfig;
import com.obviro.assure.correlation.patterns.ServiceAffectingPatternConfig;
import com.obviro.assure.correlation.patterns.SeverityPatternConfig;
import com.obviro.assure.correlation.patterns.SuppressAlarmPatternConfig;
import com.obviro.assure.northbound.NorthboundSNMPNP;
import com.obviro.assure.syslog.SysLogFilterCriteriaHelper;
import com.obviro.assure.syslog.SyslogEscalationConfig;
import com.obviro.common.binder.Factory;
import com.obviro.common.data.OWDataXMLUtility;
import com.obviro.common.data.OWDataXMLWriter;
import com.obviro.common.function.Functions;
import com.obviro.common.utility.BOMUtil;
import com.obviro.common.utility.OWOID;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.nvs.core.NVUtil;
import com.obviro.nvs.core.function.BridgeFunctions;
import com.obviro.nvs.core.threading.NVActionRunnable;
import com.obviro.nvs.inventory.filter.FilterCriteriaAdapter;
import com.obviro.nvsi.alarms.IEventService;
import com.obviro.nvsi.eventrules.IEventRuleDefs;
import com.obviro.nvsi.eventrules.model.AutomationRule;
import com.obviro.nvsi.eventrules.model.ConfigChangeAction;
import com.obviro.nvsi.eventrules.model.CorrelationAction;
import com.obviro.nvsi.eventrules.model.CorrelationPatternConfig;
import com.obviro.nvsi.eventrules.model.CorrelationRule;
import com.obviro.nvsi.eventrules.model.DataOverride;
import com.obviro.nvsi.eventrules.model.DeviceAccessConfig;
import com.obviro.nvsi.eventrules.model.DeviceAccessType;
import com.obviro.nvsi.eventrules.model.EmailAction;
import com.obviro.nvsi.eventrules.model.EmailActionData;
import com.obviro.nvsi.eventrules.model.EventDefInfo;
import com.obviro.nvsi.eventrules.model.EventRule;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.EventRuleMember;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.eventrules.model.FrequencyConfig;
import com.obviro.nvsi.eventrules.model.MultiStateFlutterConfig;
import com.obviro.nvsi.eventrules.model.NorthboundAction;
import com.obviro.nvsi.eventrules.model.NorthboundActionData;
import com.obviro.nvsi.eventrules.model.RejectEventConfig;
import com.obviro.nvsi.eventrules.model.RuleAction;
import com.obviro.nvsi.eventrules.model.RuleActionType;
import com.obviro.nvsi.eventrules.model.ServiceAffectingConfig;
import com.obviro.nvsi.eventrules.model.SeverityConfig;
import com.obviro.nvsi.eventrules.model.SuppressAlarmConfig;
import com.obviro.nvsi.eventrules.model.SyslogEscalationCriteria;
import com.obviro.nvsi.eventrules.model.SyslogRule;
import com.obviro.nvsi.eventrules.model.TaskAction;
import com.obviro.redcell.interfaces.tracking.UsageTracker;
import com.obviro.redcell.interfaces.tracking.dto.TaskUsageDTO;
import com.obviro.redcell.inventory.base.commandhandler.RCDeleteCommandParamSet;
import com.obviro.redcell.inventory.base.commandhandler.RCInventoryUtil;
import com.obviro.redcell.inventory.base.commandhandler.RCRuleStatus;
import com.obviro.redcell.inventory.task.action.TaskActionData;
import com.obviro.redcell.notifications.ActionData;
import com.obviro.redcell.notifications.CorrelationActionData;
import com.obviro.redcell.notifications.NotificationFilterCriteriaHelper;
import com.obviro.redcell.notifications.NotificationMapping;
import com.obviro.redcell.notifications.NotificationMappingMember;
import com.obviro.redcell.notifications.NotificationMappingXDefinition;
import com.obviro.redcell.rci.inventory.base.InvEntityTypeNPC;
import com.obviro.redcell.rci.inventory.base.InvFilterCriteriaGroupNPC;
import com.obviro.redcell.rci.notifications.ActionTemplate;
import com.obviro.redcell.rci.notifications.CorrelationTemplate;
import com.obviro.redcell.rci.notifications.INotificationCache;
import com.obviro.redcell.rci.notifications.INotificationMappingMgr;
import com.obviro.redcell.rci.notifications.NotificationMappingNP;
import com.obviro.redcell.rci.utilities.UtilityFactory;
import com.obviro.runtime.IOWBaseBean;
import com.obviro.runtime.IOWBean;
import com.obviro.runtime.OWMutatorException;
import com.obviro.runtime.OWSet;
import com.obviro.runtime.OWVector;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.filter.FilterCriteriaGroup;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.io.BufferedOutputStream;
import java.io.ByteArrayOutputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.CollectionUtils;
import org.apache.commons.lang.StringUtils;
import org.apache.log4j.Logger;

/**
 * Stateless utility class: every member is static and every method works through the shared
 * client, so the helpers can be called in any order. The save helpers only build beans, though;
 * committing them is left to the caller.
 */
public class EventRulesDBHelper {

	/**
	 * The client used for every load, query, commit and delete in this class, including by the
	 * nested runnable. The static block assigns it once, when the class loads.
	 */
	static IOWBOMClient bom;
	private static Logger LOG = Logger.getLogger(EventRulesDBHelper.class);
	/**
	 * One helper instance shared by all callers. It parses stored condition XML, extracts the user
	 * part of a filter and supplies the entity type and the empty criteria used when rules are
	 * saved.
	 */
	private static NotificationFilterCriteriaHelper filterHelper = new NotificationFilterCriteriaHelper();
    static
    {
        bom = Factory.getInstance(IOWBOMClient.class);
    }

    /*
     * Transform bean data to DTOs
     */
    public static <T extends EventRule> T transformRuleBean(NotificationMapping ruleBean)
    {
    	    	
    	// Stays null unless a cached mapping exists and its category, or its category and type,
    	// match one of the four branches below. Callers must therefore handle a null result. The
    	// cast to T is unchecked, so a caller expecting a different subclass fails only when it
    	// assigns the result.
    	T ruleDTO = null;
    	
    	INotificationCache cache = Factory.getInstance(INotificationCache.class);
    	
    	// The category and type are read from the notification cache entry for this OID, not from
    	// the bean. A bean whose OID the cache does not hold therefore yields null, even if the
    	// bean itself is complete.
    	NotificationMappingNP eprNP = cache.getMapping(ruleBean.getHandle().getOID());
    	
    	if (eprNP != null) {
    		
    		String categoryName = eprNP.getMappingCategory();
        	String typeName = eprNP.getMappingType(); 
        	
        	// The category must be non-null, because equals is called on it. The type is only read
        	// in the protocol-translation branch, since the && short-circuits; a
        	// protocol-translation rule of any type other than syslog escalation falls through and
        	// leaves the result null.
        	if(categoryName.equals(EventRuleCategory.AUTOMATION.key())) {
        		
        		ruleDTO = (T) new AutomationRule();
        		ruleDTO.setCategory(EventRuleCategory.AUTOMATION);
        		
        	} else if(categoryName.equals(EventRuleCategory.DEFINITION_OVERRIDE.key())) {
        		
        		ruleDTO = (T) new CorrelationRule();
        		ruleDTO.setCategory(EventRuleCategory.DEFINITION_OVERRIDE);
        		
        	} else if(categoryName.equals(EventRuleCategory.STREAM_BASED_CORRELATION.key())) {
        		
        		ruleDTO = (T) new CorrelationRule();
        		ruleDTO.setCategory(EventRuleCategory.DEFINITION_OVERRIDE);
        		
        	} else if (categoryName.equals(EventRuleCategory.PROTOCOL_TRANSLATION.key()) 
        			&& typeName.equals(EventRuleType.SyslogEscalation.key())) {
        		
        		ruleDTO = (T) new SyslogRule();
        		ruleDTO.setCategory(EventRuleCategory.PROTOCOL_TRANSLATION);
        		ruleDTO.setType(EventRuleType.SyslogEscalation);
        	} 
    	}
    	
    	if (ruleDTO != null) {
    		

    		// These base fields are copied for every category. Bit 0 of the property value is then
    		// read back as the explicit-membership flag, so property 5 gives true and property 4
    		// gives false.
    		ruleDTO.setOid(ruleBean.getHandle().getOID());
        	ruleDTO.setName(ruleBean.getName());
        	ruleDTO.setDescription(ruleBean.getDescription());
        	ruleDTO.setIcon(ruleBean.getIcon());
        	ruleDTO.setProperty(ruleBean.getProperty());
        	ruleDTO.setEnabled(ruleBean.getEnabled());
        	ruleDTO.setOwner(ruleBean.getOwner());
        	// bit 0 of the property flags marks explicit membership
        	ruleDTO.setExplicitMembership((ruleBean.getProperty() & 1) !=0);

        	
        	EventDefInfo eventDefInfo = new EventDefInfo();
        	// Definitions are found through the mapping-to-definition association rows. The helper
        	// returns an empty list when there are none or the query fails, so the event
        	// definition info is never left without a list.
        	List<String> notificationOids = getEventDefinitionAssociationsForRule(ruleBean.getHandle().getOID());
        	eventDefInfo.setNotificationOids(notificationOids);
        	
        	ruleDTO.setEventDef(eventDefInfo);
        	
            // Check for extended filter conditions with an NV criteria assigned during native
            // development.  If present, copy the criteria to our new rule definition.        	
            if( ruleBean.getConditionsXML() != null ) {
                try {
                    InvFilterCriteriaGroupNPC invFilter;
                    // At this point only the syslog branch above has set a type, so only syslog
                    // rules use the syslog parser. Every other category parses its conditions with
                    // the notification helper.
                    if (ruleDTO.getType() == EventRuleType.SyslogEscalation)
                    	invFilter = SysLogFilterCriteriaHelper.fromXML(ruleBean.getConditionsXML());
                    else 
                    	invFilter = NotificationFilterCriteriaHelper.fromXML(ruleBean.getConditionsXML());
                    //check if criteria is empty.. if yes we don't have additional criteria
                    if (invFilter != null) {
	                    // Only the user part of the stored group is kept. When that part has no
	                    // criteria, the DTO gets no filter conditions at all. Any parse or
	                    // conversion exception is logged, and the rule is still returned without
	                    // filters.
	                    invFilter = filterHelper.extractUserFilterData(null, invFilter);	
	                    if(invFilter.getCriteria()!= null) {
	                    	ruleDTO.setFilterConditions(EventRulesFilterHelper.convertEventRuleFilter(invFilter));
	                    }
                    }
                } catch( Exception e ) {
                    LOG.error(e, e);
                }
            }
            
            if( ruleDTO.getCategory().equals(EventRuleCategory.AUTOMATION) ) {
            	
            	AutomationRule autoRule = (AutomationRule)ruleDTO;
            	autoRule.setAlarmOnly(ruleBean.getAlarmOnly());
            	// Every automation rule is sent with the same list of frequently used task
            	// definitions, taken from the global usage statistics. The list is not tied to
            	// this rule's own actions.
            	autoRule.setCommonTasks(getPopularTasks());
            	
            	//We have to support both rules which used actions and legacy event actions
                List<RuleAction> actions = Lists.newArrayList();
                            
                OWSet< String > actionKeys = ruleBean.getActions();
                
                //For Legacy Event Actions
               OWVector<CorrelationActionData> legacySeededActions = ruleBean.getCorrelationActions();
               // Legacy actions stored inline as correlation action data are added first. The
               // ActionData beans found through the rule's action key set follow, so the list
               // order is legacy actions, then keyed actions.
               if (legacySeededActions != null) {
            	   for(CorrelationActionData cad: legacySeededActions) {
            		   actions.add(transformLegacySeededActionBean(cad));
            	   }
               }
               List< ActionData > actionBeans = null;
               if (actionKeys != null && !actionKeys.isEmpty()) {
            	   // The key query returns null when it fails. CollectionUtils.isNotEmpty treats
            	   // null as empty, so a failed lookup simply contributes no keyed actions instead
            	   // of throwing.
            	   actionBeans = getActionBeans( actionKeys);
               }
               if (CollectionUtils.isNotEmpty(actionBeans)) {
            	   for( ActionData actionBean : actionBeans ) {
                       actions.add(transformActionBean(actionBean));
            	   }
               }
               
                  
                // The rule's action list is only replaced when at least one action was found;
                // otherwise the DTO keeps whatever list it was constructed with.
                if( CollectionUtils.isNotEmpty(actions) ) {
                	autoRule.setRuleActions(actions);
                }
                    
                // The explicit members start as an empty list with the edited flag cleared. The
                // members read below are added through addOrUpdateExplicitMember, which does not
                // touch that flag here.
                ruleDTO.setExplicitMembers(new ArrayList<EventRuleMember>());
                ruleDTO.setExplicitMembersEdited(false);
                
                // Member rows are matched on NotificationMappingOID equal to this rule's OID. The
                // helper returns null when none exist or the query fails, which the isNotEmpty
                // check treats as no members.
                List< NotificationMappingMember > explicitMembers = getMemberBeans(ruleBean.getHandle().getOID());
                if( CollectionUtils.isNotEmpty(explicitMembers) ) {
                	
                	for( NotificationMappingMember memberBean : explicitMembers ) {
                		
                		EventRuleMember memberDTO = new EventRuleMember();
                		memberDTO.setMemberOID(memberBean.getMemberOID());
                		// Filter-criteria overrides are labelled from the cache's object names.
                		// Action-parameter overrides are labelled from the task actions set on the
                		// rule above, so this step must run after the action list has been built.
                		memberDTO.setCriteriaOverrides(transformOverridesInBean((Map<String, Object>) memberBean.getCriteriaMap(), IEventRuleDefs.OverrideType.FILTER_CRITERIA, (AutomationRule) ruleDTO));
                		memberDTO.setActionParamOverrides(transformOverridesInBean((Map<String, Object>) memberBean.getActionParamsMap(), IEventRuleDefs.OverrideType.ACTION_PARAM, (AutomationRule) ruleDTO));
                		ruleDTO.addOrUpdateExplicitMember(memberDTO);
                	}
                }
            
            
            } else if( ruleDTO.getCategory().equals(EventRuleCategory.STREAM_BASED_CORRELATION) 
            		|| ruleDTO.getCategory().equals(EventRuleCategory.DEFINITION_OVERRIDE)  ) {
                
            	CorrelationRule corrRule = (CorrelationRule)ruleDTO;
            	
            	// A correlation rule stores its pattern as inline correlation action data. When
            	// there is none, the rule keeps no type and no correlation form.
            	OWVector<CorrelationActionData> actionDataBeans = ruleBean.getCorrelationActions();
                if( CollectionUtils.isNotEmpty(actionDataBeans) ) {
                                                 
                	List< CorrelationAction > corrActions = Lists.newArrayList();
                	for (CorrelationActionData actionDataBean : actionDataBeans) {
                        corrActions.add(transformCorrelationActionBean(actionDataBean));
                	}
                    // Every stored correlation action is transformed, but only the first one
                    // decides the rule type and fills the form. Any further entries have no effect
                    // on the returned DTO.
                    EventRuleType ruleType =  getRuleType(corrActions.get(0));
                    corrRule.setType(ruleType);                
                    FormPresentation fp = CorrelationPresentationHelper.buildCorrelationForm(ruleType);
                    CorrelationPresentationHelper.setCorrelationFormData(fp, ruleType, corrActions.get(0));
                    corrRule.setCorrelationForm(fp);
                }               
            
            } else if( ruleDTO.getCategory().equals(EventRuleCategory.PROTOCOL_TRANSLATION)
            		&& ruleDTO.getType().equals(EventRuleType.SyslogEscalation)   ) {
            	
            	SyslogRule syslogRule = (SyslogRule)ruleDTO;

               // Each stored correlation action of a syslog rule holds one escalation criteria set
               // in its parameter XML. The sets are converted in stored order, so the DTO list
               // order matches storage.
               OWVector<CorrelationActionData> actionDataBeans = ruleBean.getCorrelationActions();
                if( CollectionUtils.isNotEmpty(actionDataBeans) ) {
                	List< SyslogEscalationCriteria> syslogCriteria = Lists.newArrayList();
                    for (CorrelationActionData actionDataBean : actionDataBeans) {
                    	syslogCriteria.add(transformSyslogConfigBean(actionDataBean));
                    }
                    syslogRule.setSyslogActions(syslogCriteria);
               }

             }
         
    	}
    	return ruleDTO;
    }
    
    /**
     * Transform a rule DTO to a NotificationMapping.
     * No NotificationMappingMember is created here; members are created
     * separately when they are added to the rule.
     * @param ruleDTO
     */
    public static NotificationMapping transformRuleDTO(EventRule ruleDTO) {

        // A DTO without an OID is treated as a new rule: a bean is created for it. Otherwise the
        // existing bean is loaded by OID and overwritten field by field.
        boolean isNew = (ruleDTO.getOid() == null);

        NotificationMapping ruleBean = null;
        EventRuleCategory ruleCategory = ruleDTO.getCategory();
        EventRuleType ruleType = ruleDTO.getType();

        try {
            if( isNew ){
                // The bean is built by reflection and may be null. assignOID would then throw, the
                // outer catch would log it, and the method would return null.
                ruleBean = createRuleBean();
                ruleBean.assignOID();
                // The new OID is written back into the DTO right away. Callers that create
                // associations after this method (rule-to-definition links, for example) can then
                // use ruleDTO.getOid().
                ruleDTO.setOid( ruleBean.getHandle().getOID() );
                // The mapping type is only set when a rule is created; existing beans keep their
                // stored type. Both correlation categories share one type. A category matching
                // none of the branches leaves the type unset.
                if (ruleCategory == EventRuleCategory.AUTOMATION)
                	ruleBean.setMappingType("AUTO_ACTION");
                else if (ruleCategory == EventRuleCategory.DEFINITION_OVERRIDE || ruleCategory == EventRuleCategory.STREAM_BASED_CORRELATION)
                	ruleBean.setMappingType("EVENT_CORRELATION"); // same mapping type for both correlation categories
                else if (ruleCategory == EventRuleCategory.PROTOCOL_TRANSLATION && ruleType == EventRuleType.SyslogEscalation)
                	ruleBean.setMappingType("SYSLOG_ESCALATION");
            } else {
                // The loaded object is cast to NotificationMapping. When BOMUtil.result yields
                // null, every field step is skipped and null is returned.
                ruleBean = (NotificationMapping) BOMUtil.result( bom, ruleDTO.getOid() );
            }

            if( ruleBean != null ){

                ruleBean.setName( ruleDTO.getName() );
                ruleBean.setDescription( ruleDTO.getDescription() );
                ruleBean.setEnabled (ruleDTO.isEnabled());

                
                // set or clear the explicit membership bit (bit 0) of the property flags
                		ruleDTO.setProperty(ruleDTO.isExplicitMembership()?(ruleDTO.getProperty() | 1):(ruleDTO.getProperty() & ~ 1));
                		// The explicit-membership flag is folded into bit 0 before the value is
                		// copied to the bean. For example, property 6 with explicit membership
                		// becomes 7, and property 7 without it becomes 6. The DTO's own property
                		// is changed as well.
                		ruleBean.setProperty(ruleDTO.getProperty());
                List<String> eventDefList= null;
                String eventDefOid = null;
                
                // Syslog rules carry no event definitions, so for them no definition OID is
                // chosen.
                if (ruleDTO.getType() != EventRuleType.SyslogEscalation && ruleDTO.getEventDef() != null) {
                	eventDefList = ruleDTO.getEventDef().getNotificationOids();

                	// An entity-type OID is only chosen when exactly one definition is listed.
                	// Zero or several definitions leave it null, and null is then passed to the
                	// filter helper when it picks the entity type.
                	if (CollectionUtils.isNotEmpty(eventDefList) && eventDefList.size() == 1)
                		eventDefOid = eventDefList.get(0);

                	LOG.debug("transformRuleDTO() EventDefs List: " + ruleDTO.getEventDef().getNotificationOids());
                }
                
                InvEntityTypeNPC entityTypeNPC;
                if (ruleType == EventRuleType.SyslogEscalation)
                	entityTypeNPC = SysLogFilterCriteriaHelper.getInvEntityTypeNPC();
                else
                	entityTypeNPC = filterHelper.getInvEntityTypeNPC(eventDefOid);

                // Convert RCI filter conditions to XML to be saved in OWBOMData object
                FilterCriteriaGroup filterConditions = ruleDTO.getFilterConditions();
                // With no filter on the DTO, the XML of an empty notification criteria is stored.
                // The conditions XML is therefore always written whenever a bean was found, so old
                // conditions never survive a save.
                if( filterConditions == null ){
                    String filterXML = OWDataXMLUtility.toXML(filterHelper.getEmptyNotificationFilterCriteria(), false);
                    ruleBean.setConditionsXML(filterXML);
                } else {
                    InvFilterCriteriaGroupNPC userFilter = null;
                    if( filterConditions != null ) {
                        // The DTO's filter group is converted against the entity type chosen
                        // above. Which entity type is used therefore depends on the rule type and
                        // on the single definition OID, if any.
                        userFilter = (InvFilterCriteriaGroupNPC) FilterCriteriaAdapter.transform(entityTypeNPC, filterConditions);
                    }
                    
                    String filterXML = OWDataXMLUtility.toXML(userFilter, false);
                    LOG.debug("transformRuleDTO() : \n" + filterXML);
                    
                    ruleBean.setConditionsXML(filterXML);
                }
                
                // Only automation rules carry the alarm-only flag. Other categories leave the
                // bean's stored value unchanged.
                if( ruleCategory ==  EventRuleCategory.AUTOMATION ){
                	ruleBean.setAlarmOnly(((AutomationRule)ruleDTO).isAlarmOnly());
                }
                if( ruleCategory == EventRuleCategory.STREAM_BASED_CORRELATION 
                		|| ruleCategory == EventRuleCategory.DEFINITION_OVERRIDE ) {

                    // The bean's correlation action vector is replaced wholesale by a single
                    // freshly built entry. Exceptions from that conversion, such as an unsupported
                    // rule type, end in the outer catch.
                    ruleBean.setCorrelationActions( transformCorrelationActionsDTO((CorrelationRule)ruleDTO) );
                } else if( ruleCategory == EventRuleCategory.PROTOCOL_TRANSLATION
                		&& ruleType == EventRuleType.SyslogEscalation	) {

                    // Convert RCI syslog criteria to list of correlation action data beans
                    SyslogRule syslogRule = (SyslogRule)ruleDTO;
                    List< SyslogEscalationCriteria > criteriaList = syslogRule.getSyslogActions();
                    // A fresh vector is built and always set, even when empty. Removing every
                    // criteria set from the DTO therefore also clears the stored ones.
                    OWVector<CorrelationActionData> criteriaVector = new OWVector<CorrelationActionData>(CorrelationActionData.class);
                    if( CollectionUtils.isNotEmpty(criteriaList) ){
                        for( SyslogEscalationCriteria criteria : criteriaList ) {
                            CorrelationActionData criteriaAction = new CorrelationActionData();
                            // Each criteria set is stored as its own correlation action. The
                            // action uses a fixed definition key and name, and its description is
                            // the syslog category.
                            criteriaAction.setActionDefIdKey( "EM:SyslogEscalation");
                            criteriaAction.setDescription(criteria.getCategory());
                            criteriaAction.setName("Syslog Escalation");
                            
                            SyslogEscalationConfig syslogConfigNPC =new SyslogEscalationConfig();
                            syslogConfigNPC.setCategory(criteria.getCategory());
                            syslogConfigNPC.setSeverity(criteria.getSeverity());
                            syslogConfigNPC.setMatchAny(criteria.isMatchAny());
                            AttributeListValue matchList = null;
                            
                            OWSet<String> matchText = new OWSet<String>(String.class);
                             // The match-text list must be non-null. Iterating a null list throws,
                             // the outer catch logs it, and the bean comes back with only the
                             // fields set before this criteria set.
                             matchList =  criteria.getMatchText();
                             for (Object item : matchList){
                            	 matchText.add((String)item);
                             }
                            syslogConfigNPC.setMatchText( matchText );
                            syslogConfigNPC.setMessagePattern(criteria.getMessagePattern());
                            syslogConfigNPC.setMessageTemplate(criteria.getMessageTemplate());
                            syslogConfigNPC.setMessageTest(criteria.getMessageTest());
                            syslogConfigNPC.setSuppressAlarm(criteria.isSuppressAlarm());
                            
                            // Each escalation config is serialized to XML as the action's
                            // parameters. transformSyslogConfigBean parses this same XML back when
                            // the rule is read.
                            criteriaAction.setActionParmsXML( OWDataXMLUtility.toXML(syslogConfigNPC, false) );
                            criteriaVector.add(criteriaAction);
                        }
                    }
                    ruleBean.setCorrelationActions(criteriaVector);
                }
            }
        } catch (Exception e) {
            LOG.error(e, e);
        }

        // Nothing in this method commits the bean; the caller must do that. The result is null
        // when creation or loading failed, or when an exception was caught before the bean was
        // assigned.
        return ruleBean;
    }
        
    /**
     * Rebuilds the rule's links to its action beans from the action keys currently on the bean.
     * Returns true on success; it returns false after logging if any step throws, in which case
     * the old links may already be gone.
     */
    public static boolean createRuleAssociations(NotificationMapping ruleBean) {
    	
    	try {
			
			// remove all associations and add back in (essentially deleting previous associations)
			RCInventoryUtil.updateSAssoc( ruleBean.getHandle(), null, "NotificationMappingActionData", true );

			// in order to create the associations we need to know the right action name
			// we have to find the action data bean that matches the key, and grab its OID
			OWSet< String> actionKeys = ruleBean.getActions();
			
			if( actionKeys != null && !actionKeys.isEmpty() ) {
				// The key query returns one OID per matching ActionData bean and an empty list
				// when it fails. A failed query therefore leaves the rule with no action links at
				// all, since they were all removed first.
				List< String > actionOids = getActionOidsForKey( actionKeys );
			
				for( String actionOid : actionOids ) {
	    			// Passing false adds a single link for this action OID, whereas the earlier
	    			// call with null and true cleared every link of this kind.
	    			RCInventoryUtil.updateSAssoc( ruleBean.getHandle(), new OWOID( actionOid ), "NotificationMappingActionData", false );
				}
			}

			
			
			return true;
		} catch (Exception e) {
			LOG.error(e, e);
		} 
    	return false;
    }
    
    /*
     * Create association between NotificationDefinition and Rule
     */
    public static boolean createRuleToDefinitionAssociations(EventRule ruleDTO) {
    	
    	// The old rule-to-definition rows are deleted first, so the rows committed below replace
    	// them entirely. A DTO without event definition info ends up with no links.
    	try {
    		
        	// delete all existing associations of this rule
        	deleteEventDefToRuleAssociations( ruleDTO.getOid());
        	if (ruleDTO.getEventDef() != null) { // only create if we have a mapping
        		// A null OID list makes the loop throw. The exception is logged and false is
        		// returned, after the old links have already been deleted.
        		List<String> notifDefOIDList = ruleDTO.getEventDef().getNotificationOids();
        		
        		List<IOWBean> commitList = new ArrayList<IOWBean>();
        		
        		for( String notifDefOID : notifDefOIDList ) {
    				NotificationMappingXDefinition ruleToDefAssoc = new NotificationMappingXDefinition();
    				ruleToDefAssoc.setMappingOID(ruleDTO.getOid());
    				ruleToDefAssoc.setDefinitionOID(notifDefOID);
    				commitList.add(ruleToDefAssoc);
    			}
        		// All new association beans go to the store in one commitObjects call. An empty
        		// OID list commits an empty list.
        		bom.commitObjects(commitList);
        		
        	}
        	return true;
		} catch (Exception e) {
			LOG.error(e, e);
		}
		return false;
    }

    private static List< String > getEventDefinitionAssociationsForRule( String eprOID )
    {
        // Returns the definition OIDs linked to the mapping. A not-found result is expected for
        // rules without definitions and gives an empty list; other failures are logged and also
        // give an empty list, or a partial one.
        List< String > eventDefOIDs = new ArrayList< String >();
        try {
            List< NotificationMappingXDefinition > eprXEdList =
                BOMUtil.query(NotificationMappingXDefinition.class)
                    .where( "MappingOID" ).eq(eprOID).results(bom);
            
            for( NotificationMappingXDefinition eprXEd : eprXEdList ){
				eventDefOIDs.add( eprXEd.getDefinitionOID() );
	        }
        } catch (OWBOMNotFoundException e){
            // not error..
        } catch (Exception e ){
            LOG.error( e, e );
        }

        return eventDefOIDs;
    }

    /*
	 * Transform an ActionData bean into a RuleAction object (TaskAction, EmailAction, etc)
	 * 
	 */
	static RuleAction transformActionBean(ActionData actionBean) {
		

		
		RuleAction actionDTO = null;
		RuleAction ruleAction = null;
		
		// The stored action definition key selects the DTO class. Any key matching none of the
		// four known definition IDs becomes a TaskAction explicitly marked as a legacy action.
		if (actionBean.getActionDefIdKey().equals(RuleActionType.TASK_ACTION.getActionDefId())) {
			ruleAction = new TaskAction();
		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.EMAIL_ACTION.getActionDefId())) {
			ruleAction = new EmailAction();
		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.FORWARD_NORTHBOUND_ACTION.getActionDefId())) {
			ruleAction = new NorthboundAction();
		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.CONFIG_CHANGE_ACTION.getActionDefId())) {
			ruleAction = new ConfigChangeAction();
		} else {
			ruleAction = new TaskAction();
			//Legacy seeded event actions or unrecognized action type
			ruleAction.setActionType(RuleActionType.LEGACY_ACTION);
		} 
        	
		ruleAction.setOid(actionBean.getHandle().getOID());
		ruleAction.setName(actionBean.getName());
		ruleAction.setDescription(actionBean.getDescription());
		ruleAction.setIcon(actionBean.getIcon());
		ruleAction.setProperty(actionBean.getProperty());
		ruleAction.setActionDataKey(actionBean.getActionDataKey()); //very imp for rule validation
		
		// The type reported by the chosen DTO drives which parameters are parsed below. A
		// legacy-marked action lands in the final branch and is only logged.
		RuleActionType actionType = ruleAction.getActionType();
				
        try {
            if( actionType == RuleActionType.TASK_ACTION ){
                // A task action is rebuilt from scratch by transformTaskActionBean. That method
                // sets the same base fields plus the task parameters, so the object filled in
                // above is not returned in this case.
                return transformTaskActionBean( actionBean );
            } else if( actionType == RuleActionType.EMAIL_ACTION ){
                // Convert NV EmailAction (in XML in actionParmsXML) to RCI EmailAction
                String paramsXML = actionBean.getActionParmsXML();
                if( paramsXML != null && !paramsXML.isEmpty() ) {
                    // Only the first bean parsed from the parameter XML is inspected. When it is
                    // not an email action, the DTO keeps no email data, yet it still carries the
                    // base fields.
                    Collection< IOWBaseBean > collection = OWDataXMLUtility.fromXML(actionBean.getActionParmsXML());
                    if( collection.toArray()[ 0 ] instanceof com.obviro.redcell.actions.EmailAction ) {
                    	com.obviro.redcell.actions.EmailAction emailAction = (com.obviro.redcell.actions.EmailAction)collection.toArray()[ 0 ];
                        EmailActionData actionDataDTO = new EmailActionData();
                        actionDataDTO.setNotifyContact(emailAction.isNotifyContact());
                        AttributeListValue addresses = new AttributeListValue();
                        addresses.setType(DataType.STRING);
                        // The address sets are cast to OWSet of String and copied into
                        // string-typed lists. The SMS addresses below follow the same pattern.
                        addresses.addAll((OWSet<String>)emailAction.getAddresses());
                        
                        actionDataDTO.setAddresses(addresses);
                        actionDataDTO.setSubject(emailAction.getSubject());
                        actionDataDTO.setHeader(emailAction.getHeader());
                        actionDataDTO.setFooter(emailAction.getFooter());
                        
                        AttributeListValue smsAddresses = new AttributeListValue();
                        smsAddresses.setType(DataType.STRING);
                        smsAddresses.addAll((OWSet<String>)emailAction.getSMSAddresses());
                        
                        actionDataDTO.setSmsAddresses(smsAddresses);
                        actionDataDTO.setSmsSubject(emailAction.getSMSSubject());
                        actionDataDTO.setSmsBody(emailAction.getSMSBody());
                        actionDataDTO.setSmsMaxLength(emailAction.getSMSMaxLength());
                        ((EmailAction) ruleAction).setEmailData(actionDataDTO);
                    }
                }
            } else if( actionType == RuleActionType.FORWARD_NORTHBOUND_ACTION ){
                // Convert NV NorthboundSNMPNP (in XML in actionParmsXML) to RCI NorthboundActionData
                String paramsXML = actionBean.getActionParmsXML();
                if( paramsXML != null && !paramsXML.isEmpty() ) {
                    Collection< IOWBaseBean > collection = OWDataXMLUtility.fromXML(actionBean.getActionParmsXML());
                    // As with email, only the first parsed bean is used, and a bean of another
                    // class leaves the northbound data unset.
                    if( collection.toArray()[ 0 ] instanceof NorthboundSNMPNP ) {
                        NorthboundSNMPNP northboundAction = (NorthboundSNMPNP)collection.toArray()[ 0 ];
                        NorthboundActionData actionDataDTO = new NorthboundActionData();
                        actionDataDTO.setAddress(northboundAction.getAddress());
                        actionDataDTO.setPort(northboundAction.getPort());
                        actionDataDTO.setCommunity(northboundAction.getCommunity());
                        
                        actionDataDTO.setIncludeSourceAddress(northboundAction.getIncludeSourceAddress());
                        actionDataDTO.setSourceAddressToUse(northboundAction.getSourceAddressToUse());
                        
                        actionDataDTO.setUseGenericTrap(northboundAction.isUseGenericTrap());
                        actionDataDTO.setOnlyOriginalVarBinds(northboundAction.isOnlyOriginalVarBinds());
                        // The stored numeric message-type code is decoded into the DTO's enum.
                        // transformActionDTO writes the enum's value back as the code.
                        actionDataDTO.setMessageType(IEventRuleDefs.MessageType.valueDecode(northboundAction.getMessageTypeCode()));
                        
                        actionDataDTO.setUsername(northboundAction.getUsername());
                        actionDataDTO.setPassword(northboundAction.getPassword());
                        actionDataDTO.setRequestId(northboundAction.getRequestID());
                        ((NorthboundAction) ruleAction).setNorthboundData(actionDataDTO);
                    }
                }
                
            } else if (actionType == RuleActionType.CONFIG_CHANGE_ACTION) {
            	
            } else {
            	LOG.warn("Legacy rule action: " + actionBean.getName());
            }        	
        }
        catch( Exception e ) {
            // Any parse or conversion error is logged, and the action is still returned with its
            // base fields but without parameter data.
            LOG.error( e, e );
        }

			
		return ruleAction;
	}
	
    /*
     * Transform a CorrelationActionData bean into a RuleAction object (TaskAction, EmailAction, etc)
     * Specific for legacy seeded rules and their event rule actions
     */
 	static RuleAction transformLegacySeededActionBean(CorrelationActionData actionBean) {
 		

 		
 		RuleAction actionDTO = null;
 		RuleAction ruleAction = null;
 			
 		// The key is mapped to a DTO class in the same way as for ActionData beans. Only the base
 		// fields are copied, without the icon, and the parameter XML of these inline legacy
 		// actions is never read.
 		if (actionBean.getActionDefIdKey().equals(RuleActionType.TASK_ACTION.getActionDefId())) {
 			ruleAction = new TaskAction();
 		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.EMAIL_ACTION.getActionDefId())) {
 			ruleAction = new EmailAction();
 		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.FORWARD_NORTHBOUND_ACTION.getActionDefId())) {
 			ruleAction = new NorthboundAction();
 		} else if (actionBean.getActionDefIdKey().equals(RuleActionType.CONFIG_CHANGE_ACTION.getActionDefId())) {
 			ruleAction = new ConfigChangeAction();
 		} else {
 			ruleAction = new TaskAction();
 			//Legacy seeded event actions or unrecognized action type
 			ruleAction.setActionType(RuleActionType.LEGACY_ACTION);
 		} 
 			
 		ruleAction.setOid(actionBean.getHandle().getOID());
 		ruleAction.setName(actionBean.getName());
 		ruleAction.setDescription(actionBean.getDescription());
 		ruleAction.setProperty(actionBean.getProperty());
 		ruleAction.setActionDataKey(actionBean.getActionDataKey()); //very imp for rule validation
 			
 		return ruleAction;
 	}
 	
	/*
	 * Transform an RuleAction object (TaskAction, EmailAction, etc) into  ActionData bean
	 * 
	 */
	static ActionData transformActionDTO(RuleAction ruleActionDTO) {
		
        // A DTO without an OID gets a new ActionData bean; otherwise the stored bean is loaded and
        // overwritten.
        boolean isNew = (ruleActionDTO.getOid() == null);
        
        ActionData actionBean = null;
        
        try{
            if( isNew ) {
                // Both the creation here and the OID assignment happen in the try block. A null
                // bean from reflection therefore throws at assignOID, is logged, and the method
                // returns null.
                actionBean = createActionBean();
                actionBean.assignOID();
                ruleActionDTO.setOid(actionBean.getHandle().getOID());        
                // The key is "A" followed by the current time in milliseconds. The 100 ms sleep
                // afterwards means another key made in the same thread right after this one
                // carries a different time.
                long time = System.currentTimeMillis();
                //action data key must be unique i.e timestamp
                actionBean.setActionDataKey("A" + time);
                //due to time stamp might be same make sure there is a quick delay
                Thread.sleep(100);
                
            } else {
                // On failure the exception is logged and null is returned. A null loaded bean
                // likewise skips every field update.
                actionBean = (ActionData) BOMUtil.result( bom, ruleActionDTO.getOid() );
            }
            
            if( actionBean != null ){
                actionBean.setName(ruleActionDTO.getName());
                actionBean.setDescription(ruleActionDTO.getDescription());
                actionBean.setIcon(ruleActionDTO.getIcon());
                actionBean.setProperty(ruleActionDTO.getProperty());
                
                // The definition key written here is what transformActionBean later uses to choose
                // the DTO class, so it must match the action type set on the DTO.
                actionBean.setActionDefIdKey(ruleActionDTO.getActionDefIdKey());
                
                RuleActionType actionType = ruleActionDTO.getActionType();
                
                if( actionType == RuleActionType.TASK_ACTION ) {
                	
                	TaskAction taskActionDTO = (TaskAction) ruleActionDTO;
                    TaskActionData actionDataNPC =new TaskActionData();
                    com.obviro.nvsi.eventrules.model.TaskActionData actionDataDTO = taskActionDTO.getActionData();
                    actionDataNPC.setTaskDefOID(actionDataDTO.getTaskDefOid());
                    actionDataNPC.setTargetOID(actionDataDTO.getTaskTargetOid());
                    
                    // Each string-typed or untyped list value is replaced in place in the DTO's
                    // own map by an OWSet of String, so the DTO is changed as a side effect. For
                    // example, a string list of a and b becomes a set of a and b. Lists of other
                    // types, and values that are not lists, stay as they are.
                    if(actionDataDTO.getAttributeValues() != null){                    	
                    	for (String attrName : actionDataDTO.getAttributeValues().keySet() ){
                    		//need to convert attributeListValue to NV type of OWSet<String>
                    		Object valueObj = actionDataDTO.getAttributeValues().get(attrName);
                    		if (valueObj instanceof AttributeListValue) {
                    			AttributeListValue values = (AttributeListValue) actionDataDTO.getAttributeValues().get(attrName);
                    			if (values.getType() == DataType.STRING || values.getType() == null) {
                    				OWSet<String> valueSet = new OWSet<String>(String.class);
                    				for (Object item : values.toArray()){
                    					valueSet.add((String)item);
                    				}
                    				actionDataDTO.getAttributeValues().put(attrName, (Object)valueSet);
                    			}
                    			
                    		}
                    	}
                    }
                    // The converted map is handed to the stored task data, which serializes it.
                    // transformTaskActionBean turns these sets back into lists when the action is
                    // read.
                    actionDataNPC.setAttrValueMap(actionDataDTO.getAttributeValues());
                    
                    
                    actionBean.setActionParmsXML(actionDataNPC.toXML());

                } else if( actionType == RuleActionType.EMAIL_ACTION ) {
                	EmailAction emailActionDTO = (EmailAction) ruleActionDTO;
                	EmailActionData emailData = emailActionDTO.getEmailData();
                	
                    // With no email data, the bean's parameter XML is left as it was, so an
                    // existing bean keeps its old email settings.
                    if( emailData != null ) {
                        com.obviro.redcell.actions.EmailAction emailActionNPC = new com.obviro.redcell.actions.EmailAction();
                        emailActionNPC.setNotifyContact(emailData.isNotifyContact());
                        
                        OWSet<String> addresses=new OWSet<String>(String.class);
                        AttributeListValue emailList = emailData.getAddresses();
                        
                        // Both address lists must be non-null, since they are iterated directly. A
                        // null list throws, and the bean comes back partly updated after the error
                        // is logged.
                        for (Object item : emailList){
                        	addresses.add((String)item);
                        }
                        
                        emailActionNPC.setAddresses(addresses);
                        emailActionNPC.setSubject(emailData.getSubject());
                        emailActionNPC.setHeader(emailData.getHeader());
                        emailActionNPC.setFooter(emailData.getFooter());
                        
                        addresses=new OWSet<String>(String.class);
                        
                         emailList = emailData.getSmsAddresses();
                         for (Object item : emailList){
                         	addresses.add((String)item);
                         }
                        
                        emailActionNPC.setSMSAddresses(addresses);
                        emailActionNPC.setSMSSubject(emailData.getSmsSubject());
                        emailActionNPC.setSMSBody(emailData.getSmsBody());
                        emailActionNPC.setSMSMaxLength(emailData.getSmsMaxLength());

                        actionBean.setActionParmsXML( emailActionNPC.toXML() );
                    }
                } else if( actionType == RuleActionType.FORWARD_NORTHBOUND_ACTION ) {

                	// Convert RCI NorthboundActionData to NV NorthboundSNMPNP in XML for actionParmsXML
                	NorthboundAction nbActionDTO = (NorthboundAction) ruleActionDTO;
                	NorthboundActionData nbActionData = nbActionDTO.getNorthboundData();
                    // With no northbound data, the existing parameter XML is kept. The message
                    // type must be set, since its value is read without a null check.
                    if( nbActionData != null ) {
                        NorthboundSNMPNP northboundNPC = new NorthboundSNMPNP();
                        northboundNPC.setAddress(nbActionData.getAddress());
                        northboundNPC.setPort(nbActionData.getPort());
                        northboundNPC.setCommunity(nbActionData.getCommunity());
                        
                        northboundNPC.setIncludeSourceAddress(nbActionData.isIncludeSourceAddress());
                        northboundNPC.setSourceAddressToUse(nbActionData.getSourceAddressToUse());
                        
                        northboundNPC.setUseGenericTrap(nbActionData.isUseGenericTrap());
                        northboundNPC.setOnlyOriginalVarBinds(nbActionData.isOnlyOriginalVarBinds());
                        northboundNPC.setMessageTypeCode(nbActionData.getMessageType().getValue());
                        
                        northboundNPC.setUsername(nbActionData.getUsername());
                        northboundNPC.setPassword(nbActionData.getPassword());
                        actionBean.setActionParmsXML( northboundNPC.toXML() );
                    }
                    
                } else {
                	// other action types carry no parameters
                	actionBean.setActionParmsXML(null);
                }                
            }
        } catch (Exception e){
            LOG.error(e, e );
        }
        
		
		return actionBean;
	}
	
	/**
	 * Transform Task Action DTO into a ActionData
	 * @param taskActionDTO
	 */
	static ActionData transformTaskActionDTO(TaskAction taskActionDTO) {
		
        // Same create-or-load flow and key scheme as transformActionDTO, but the DTO is always
        // treated as a task action, whatever action type it reports.
        boolean isNew = (taskActionDTO.getOid() == null);
        
        ActionData actionBean = null;
        
        try{
            if( isNew ) {
                actionBean = createActionBean();
                actionBean.assignOID();
                taskActionDTO.setOid(actionBean.getHandle().getOID());        
                long time = System.currentTimeMillis();
                //action data key must be unique i.e timestamp
                actionBean.setActionDataKey("A" + time);
                //due to time stamp might be same make sure there is a quick delay
                Thread.sleep(100);
                
            } else {
                actionBean = (ActionData) BOMUtil.result( bom, taskActionDTO.getOid() );
            }
            
            if( actionBean != null ){
                actionBean.setName(taskActionDTO.getName());
                actionBean.setDescription(taskActionDTO.getDescription());
                actionBean.setIcon(taskActionDTO.getIcon());
                actionBean.setProperty(taskActionDTO.getProperty());
                
                actionBean.setActionDefIdKey(taskActionDTO.getActionDefIdKey());
                
                // When the DTO has task data, its attribute lists are converted in place, as in
                // transformActionDTO. When it has none, the parameter XML is cleared.
                if (taskActionDTO.getActionData() != null){
                	 TaskActionData actionDataNPC =new TaskActionData();
                	 com.obviro.nvsi.eventrules.model.TaskActionData actionDataDTO = taskActionDTO.getActionData();
                     actionDataNPC.setTaskDefOID(actionDataDTO.getTaskDefOid());
                     actionDataNPC.setTargetOID(actionDataDTO.getTaskTargetOid());
                     
                     if(actionDataDTO.getAttributeValues() != null){

                     	for (String attrName : actionDataDTO.getAttributeValues().keySet() ){
                     		//need to convert attributeListValue to NV type of OWSet<String>
                     		Object valueObj = actionDataDTO.getAttributeValues().get(attrName);
                     		if (valueObj instanceof AttributeListValue) {
                     			AttributeListValue values = (AttributeListValue) actionDataDTO.getAttributeValues().get(attrName);
                     			if (values.getType() == DataType.STRING || values.getType() == null) {
                     				OWSet<String> valueSet = new OWSet<String>(String.class);
                     				for (Object item : values.toArray()){
                     					valueSet.add((String)item);
                     				}
                     				actionDataDTO.getAttributeValues().put(attrName, (Object)valueSet);
                     			}
                     			
                     		}
                     	}
                     }
                     actionDataNPC.setAttrValueMap(actionDataDTO.getAttributeValues());
                     
                     actionBean.setActionParmsXML(actionDataNPC.toXML());
                	
                } else {

                	// should have taskActionData
                	actionBean.setActionParmsXML(null);
                }
              
            }
        } catch (Exception e){
            LOG.error(e, e );
        }
        
		
		return actionBean;
	}
	
    /**
     * Transform a ActionData into Task Action
     */
    static TaskAction transformTaskActionBean(ActionData actionBean) {
    	
    	// Builds the DTO without consulting the action type. A bean whose parameter XML holds
    	// another kind of action still yields a TaskAction, with base fields only and a warning
    	// logged.
    	TaskAction taskActionDTO = new TaskAction();
		
		taskActionDTO.setOid(actionBean.getHandle().getOID());
		taskActionDTO.setName(actionBean.getName());
		taskActionDTO.setDescription(actionBean.getDescription());
		taskActionDTO.setIcon(actionBean.getIcon());
		taskActionDTO.setProperty(actionBean.getProperty());
		
		
		
		taskActionDTO.setActionDataKey(actionBean.getActionDataKey()); //very imp for rule validation
		
        try {
            String paramsXML = actionBean.getActionParmsXML();
            if( paramsXML != null && !paramsXML.isEmpty() ) {

            	Collection< IOWBaseBean > collection = OWDataXMLUtility.fromXML(actionBean.getActionParmsXML());
            	Map<String, Object> valuesMap = Maps.newHashMap();
            	// Only the first bean parsed from the XML is considered.
            	if( collection.toArray()[ 0 ] instanceof TaskActionData ) {
            		TaskActionData actionData = (TaskActionData)collection.toArray()[ 0 ];
            		com.obviro.nvsi.eventrules.model.TaskActionData actionDataDTO = new com.obviro.nvsi.eventrules.model.TaskActionData();
                    actionDataDTO.setTaskDefOid(actionData.getTaskDefOID());
                    actionDataDTO.setTaskTargetOid(actionData.getTargetOID());
                    
                    if (actionData.getAttrValueMap() != null){
                    	for (Object attrName : actionData.getAttrValueMap().keySet()){
                    		Object valueObj = actionData.getAttrValueMap().get(attrName);
                    		// OWSet values are turned back into AttributeListValue lists, which
                    		// reverses the conversion done when saving; any other value is copied
                    		// as it is. For example, a set of a and b becomes a list of a and b.
                    		if (valueObj instanceof OWSet) {
                    			AttributeListValue valuesList = new AttributeListValue();
                    			OWSet owSet =  (OWSet) valueObj;
                    			for (Object item : owSet){
                    				valuesList.add((Comparable) item);
                    			}
                    			valuesMap.put((String)attrName, valuesList);
                    		} else {
                    			 valuesMap.put((String)attrName, valueObj);
                    		}
                    		
                    	}
                    	
                    	// The attribute map is only set when the stored map is non-null; otherwise
                    	// the DTO's attribute values stay at their default.
                    	actionDataDTO.setAttributeValues(valuesMap);
                    }
                    
                    taskActionDTO.setActionData(actionDataDTO);
            		
            	} else {
            		// should not happen
            		LOG.warn("Found non Task-based action: " + actionBean.getName());
            	}
            } 	
		}
        catch( Exception e ) {
            LOG.error( e, e );
        }
		
		return taskActionDTO;
		
    }
    
    /**
     * Delete a list of action OIDs using RuleEngine delete rule
     * 
     * @param actionOids
     * @throws Exception
     */
    static void deleteTaskAction(List<String> actionOids) throws Exception {
    	
    	// Deletes the actions through the rule engine instead of the client, given the OID strings
    	// converted to OWOIDs. A failed rule status is raised as an Exception carrying the status
    	// message.
    	String DELETE_RULE = "com.obviro.redcell.notifications.DeleteActionData";
    	try {
			
			OWSet<OWOID> oids = new OWSet<OWOID>(OWOID.class);
		
			oids.addAll( Functions.foreach(actionOids, BridgeFunctions.stringOidToOWOID()));
	
			RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
			params.setOids(oids);
			
            UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE, params);
            
            RCRuleStatus ruleResult = params.getStatus();
            if (!ruleResult.isSuccess()) {
            	throw new Exception(ruleResult.getMessage());
            }
		} catch (Exception e) {
			throw e;
		}
    }

	private static OWVector< CorrelationActionData > transformCorrelationActionsDTO(CorrelationRule corrRuleDTO) throws OWMutatorException, Exception  {
		
		OWVector< CorrelationActionData > correlationList = new OWVector< CorrelationActionData >(CorrelationActionData.class);
		
        EventRuleType ruleType = corrRuleDTO.getType();
        // The defaults for the rule type supply the action data key, definition key and name. For
        // a type without defaults this is null, and the next step throws out to transformRuleDTO's
        // handler.
        CorrelationAction corrAction = createCorrelationAction(ruleType);
        CorrelationActionData actionData = new CorrelationActionData();

        actionData.setActionDataKey(corrAction.getActionDataKey());
        actionData.setActionDefIdKey(corrAction.getActionDefKey());
        actionData.setName(corrAction.getName());
        actionData.setDescription(corrAction.getDescription());
       
       
        // The pattern parameters are read from the DTO's correlation form, using the same rule
        // type that built the form in transformRuleBean.
        FormPresentation fp = (FormPresentation) corrRuleDTO.getCorrelationForm();
        if( ruleType == EventRuleType.DeviceAccess ) {
            // The access type must be set in the form data, since its name and display name are
            // read without a null check. The display name also becomes the action description.
            DeviceAccessConfig accessConfig = (DeviceAccessConfig)CorrelationPresentationHelper.getCorrelationFormData(fp, ruleType);
            DeviceAccessPatternConfig patternNPC = new DeviceAccessPatternConfig();
            patternNPC.setAccessType(accessConfig.getAccessType().getName());
            patternNPC.setUserNameExpression(accessConfig.getUserNameExpression());
            patternNPC.setUserNameVariableOID(accessConfig.getUserNameVariableOID());
            patternNPC.setSuppressCorrelatedEvent(accessConfig.isSuppressCorrelatedEvent());
            
            StatelessPatternConfig config = new StatelessPatternConfig();
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.DeviceAccessCorrelation");
            config.setPatternParams(patternNPC);
            actionData.setDescription(accessConfig.getAccessType().getDisplayName());
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        } else if( ruleType == EventRuleType.FrequencyThreshold ) {
            FrequencyConfig freqConfig = (FrequencyConfig)CorrelationPresentationHelper.getCorrelationFormData(fp, ruleType);
            FrequencyPatternConfig patternNPC = new FrequencyPatternConfig();
            patternNPC.setThresholdCount(freqConfig.getThresholdCount());
            patternNPC.setPublishCorrelationEvent(freqConfig.isPublishCorrelationEvent());
            patternNPC.setRejectTransient(freqConfig.isRejectTransient());
            patternNPC.setSuppressTransient(freqConfig.isSuppressTransient());
                      
            // Frequency and flutter patterns are stateful and carry the form's interval on the
            // wrapping config. All other patterns use the stateless wrapper, which has no
            // interval.
            StatefulPatternConfig config = new StatefulPatternConfig();
            config.setInterval(freqConfig.getInterval());
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.FrequencyPattern");
            // The description follows the reject flag. For example, a threshold count of 5 with
            // reject set gives "Reject under threshold of 5", and without it gives "Suppress under
            // threshold of 5".
            if (freqConfig.isRejectTransient()){
            	actionData.setDescription("Reject under threshold of " + freqConfig.getThresholdCount());
            } else {
            	actionData.setDescription("Suppress under threshold of " + freqConfig.getThresholdCount());
            }
           
            config.setPatternParams(patternNPC);
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        } else if (ruleType == EventRuleType.RejectEvent ){
        	
        	RejectEventPatternConfig patternNPC = new RejectEventPatternConfig();
                   
            StatelessPatternConfig config = new StatelessPatternConfig();
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.RejectEventPattern");
            config.setPatternParams(patternNPC);
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        } else if( ruleType == EventRuleType.SetSeverity ) {
            SeverityConfig severityConfig = (SeverityConfig)CorrelationPresentationHelper.getCorrelationFormData(fp, ruleType);
            SeverityPatternConfig patternNPC = new SeverityPatternConfig();
            patternNPC.setSeverity(severityConfig.getSeverity());
            
            StatelessPatternConfig config = new StatelessPatternConfig();
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.SetSeverityPattern");
            config.setPatternParams(patternNPC);
            // The severity value is used as an index into the severity text table. A value outside
            // the table's range throws, and transformRuleDTO logs it.
            actionData.setDescription(IEventService.SEVERITY_TABLE_TEXT[severityConfig.getSeverity()]);
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        } else if( ruleType == EventRuleType.StateFlutter ) {
            MultiStateFlutterConfig flutterConfig = (MultiStateFlutterConfig)CorrelationPresentationHelper.getCorrelationFormData(fp, ruleType);
            MultiStateFlutterPatternConfig patternNPC = new MultiStateFlutterPatternConfig();
            patternNPC.setPublishCorrelationEvent(flutterConfig.isPublishCorrelationEvent());
            patternNPC.setSuppressTransient(flutterConfig.isSuppressTransient());
            patternNPC.setRejectTransient(flutterConfig.isRejectTransient());
            
            StatefulPatternConfig config = new StatefulPatternConfig();
            config.setInterval(flutterConfig.getInterval());
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.MultiStateFlutterPattern");
            
            config.setPatternParams(patternNPC);
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
          // The description follows the reject flag here too, giving either the reject or the
          // suppress wording for multi-state flutter.
          if (flutterConfig.isRejectTransient()){
        	  actionData.setDescription("Reject Multi-State flutter");
          } else {
        	  actionData.setDescription("Suppress Multi-State flutter");
          }
          
            correlationList.add(actionData);
        } else if (ruleType == EventRuleType.SuppressAlarm ){
        	
        	SuppressAlarmPatternConfig patternNPC = new SuppressAlarmPatternConfig();
            
           
            StatelessPatternConfig config = new StatelessPatternConfig();
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.SuppressAlarmPattern");
            config.setPatternParams(patternNPC);
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        } else if( ruleType == EventRuleType.SetServiceAffecting ) {
            ServiceAffectingConfig saConfig = (ServiceAffectingConfig)CorrelationPresentationHelper.getCorrelationFormData(fp, ruleType);
            ServiceAffectingPatternConfig patternNPC = new ServiceAffectingPatternConfig();
            patternNPC.setServiceAffecting(saConfig.isServiceAffecting());
            
            StatelessPatternConfig config = new StatelessPatternConfig();
            config.setCorrelationPatternClassName("com.obviro.assure.correlation.patterns.SetServiceAffectingPattern");
            config.setPatternParams(patternNPC);
            // The description is the flag as text, so it is either "true" or "false".
            actionData.setDescription(Boolean.toString(saConfig.isServiceAffecting()));
            actionData.setActionParmsXML(OWDataXMLUtility.toXML(config, false));
            
            correlationList.add(actionData);
        }
		
        
        // Each rule type with defaults is also handled by one branch above, so a normal return
        // always holds exactly one correlation action.
        return correlationList;
         }

    /**
     * Transform a CorrelationActionData bean into a CorrelationAction DTO
     */
    private static CorrelationAction transformCorrelationActionBean( CorrelationActionData actionBean ) {
        // The fields shared by all patterns are copied first. The pattern-specific config is then
        // set from whichever recognised parameter bean the stored XML holds.
        CorrelationAction corrActionDTO = new CorrelationAction();
        try{
            corrActionDTO.setName(actionBean.getName());
            corrActionDTO.setDescription(actionBean.getDescription());
            corrActionDTO.setActionDefKey(actionBean.getActionDefIdKey());
            corrActionDTO.setActionDataKey(actionBean.getActionDataKey());
            corrActionDTO.setOwner(actionBean.getOwner());
            corrActionDTO.setProperty(actionBean.getProperty());
            
            String paramsXML = actionBean.getActionParmsXML();
            // Every bean parsed from the XML is examined. Each recognised one replaces the action
            // parameters, so the last recognised bean wins. A bean of another class is only
            // logged.
            Collection< IOWBaseBean > paramBeans = OWDataXMLUtility.fromXML(paramsXML);
            for( IOWBaseBean bean : paramBeans ) {
                // Stateful wrappers hold frequency or flutter patterns and supply the interval.
                // Stateless wrappers hold the other patterns, which have no interval.
                if( bean instanceof StatefulPatternConfig ) {
                    StatefulPatternConfig sfConfig = (StatefulPatternConfig)bean;
                    IOWBaseBean patternNPC = sfConfig.getPatternParams();
                    if( patternNPC instanceof FrequencyPatternConfig ) {
                        FrequencyPatternConfig freqPatternNPC = (FrequencyPatternConfig)patternNPC;
                        FrequencyConfig configDTO = new FrequencyConfig();
                        configDTO.setThresholdCount(freqPatternNPC.getThresholdCount());
                        configDTO.setSuppressTransient(freqPatternNPC.getSuppressTransient());
                        configDTO.setRejectTransient(freqPatternNPC.getRejectTransient());
                        configDTO.setPublishCorrelationEvent(freqPatternNPC.getPublishCorrelationEvent());
                        
                        configDTO.setInterval(sfConfig.getInterval());
                        
                        corrActionDTO.setActionParams(configDTO);
                    } 
                    if( patternNPC instanceof MultiStateFlutterPatternConfig ) {
                        MultiStateFlutterPatternConfig flutterPatternNPC = (MultiStateFlutterPatternConfig)patternNPC;
                        MultiStateFlutterConfig configDTO = new MultiStateFlutterConfig();

                        configDTO.setSuppressTransient(flutterPatternNPC.getSuppressTransient());
                        configDTO.setRejectTransient(flutterPatternNPC.getRejectTransient());
                        configDTO.setPublishCorrelationEvent(flutterPatternNPC.getPublishCorrelationEvent());
                        
                        configDTO.setInterval(sfConfig.getInterval());
                        
                        corrActionDTO.setActionParams(configDTO);
                    } 
                } else if( bean instanceof StatelessPatternConfig ) {
                    StatelessPatternConfig slConfig = (StatelessPatternConfig)bean;
                    IOWBaseBean patternNPC = slConfig.getPatternParams(); 
                    if( patternNPC instanceof DeviceAccessPatternConfig ) {
                        DeviceAccessPatternConfig daPatternNPC = (DeviceAccessPatternConfig)patternNPC;
                        DeviceAccessConfig configDTO  = new DeviceAccessConfig();
                        
                        String accessName = daPatternNPC.getAccessType();
                        // The stored access name is matched back to the enum. A name matching none
                        // of the four known access types leaves the access type null.
                        configDTO.setAccessType(getAccessTypeEnum(accessName));
                        configDTO.setUserNameExpression(daPatternNPC.getUserNameExpression());
                        configDTO.setUserNameVariableOID(daPatternNPC.getUserNameVariableOID());
                        configDTO.setSuppressCorrelatedEvent(daPatternNPC.isSuppressCorrelatedEvent());
                        
                        corrActionDTO.setActionParams(configDTO);
                    } else if( patternNPC instanceof SeverityPatternConfig ) {
                        SeverityPatternConfig severityPatternNPC = (SeverityPatternConfig)patternNPC;
                        SeverityConfig configDTO = new SeverityConfig();
                        configDTO.setSeverity(severityPatternNPC.getSeverity());
                        
                        corrActionDTO.setActionParams(configDTO);
                    } else if( patternNPC instanceof ServiceAffectingPatternConfig ) {
                        ServiceAffectingConfig configDTO = new ServiceAffectingConfig();
                        configDTO.setServiceAffecting(((ServiceAffectingPatternConfig)patternNPC).getServiceAffecting());
                        
                        corrActionDTO.setActionParams(configDTO);
                    } else if( patternNPC instanceof RejectEventPatternConfig ) {
                        RejectEventConfig configDTO = new RejectEventConfig();
                                                                       
                        corrActionDTO.setActionParams(configDTO);
                    }
                    // This check stands apart from the else-if chain above. It only matches
                    // suppress-alarm patterns, which none of the earlier branches match.
                    if( patternNPC instanceof SuppressAlarmPatternConfig ) {
                      SuppressAlarmConfig configDTO = new SuppressAlarmConfig();
                                                                     
                      corrActionDTO.setActionParams(configDTO);
                    }
                } else {
                    LOG.warn("Unknown params bean type in CorrelationActionData: " + bean);
            }
        }
        } catch( Exception e ) {
             LOG.error( e, e );
         }
        
        return corrActionDTO;    	
    }
    
    static EventRuleType getRuleType(CorrelationAction corrAction) {
    	       
        // This is the reverse of the type-to-config mapping in createCorrelationAction. Null
        // parameters, or parameters of any other class, give null.
        CorrelationPatternConfig patternConfig = corrAction.getActionParams();
        if( patternConfig != null ) {
            if( patternConfig instanceof DeviceAccessConfig )
                return EventRuleType.DeviceAccess;
            else if( patternConfig instanceof FrequencyConfig )
                return EventRuleType.FrequencyThreshold;
            else if( patternConfig instanceof MultiStateFlutterConfig )
                return EventRuleType.StateFlutter;
            else if( patternConfig instanceof RejectEventConfig )
                return EventRuleType.RejectEvent;
            else if( patternConfig instanceof SeverityConfig )
                return EventRuleType.SetSeverity;
            else if( patternConfig instanceof SuppressAlarmConfig )
                return EventRuleType.SuppressAlarm;
            else if( patternConfig instanceof ServiceAffectingConfig )
                return EventRuleType.SetServiceAffecting;
        } 
            
        return null;
    }
    
    /**
     * The access type names are compared exactly, and null is returned for any other name,
     * including null.
     */
    private static DeviceAccessType getAccessTypeEnum(String accessName) {
        if( DeviceAccessType.USER_LOGIN.getName().equals(accessName) )
            return DeviceAccessType.USER_LOGIN;
        else if( DeviceAccessType.USER_LOGOUT.getName().equals(accessName) )
            return DeviceAccessType.USER_LOGOUT;
        else if( DeviceAccessType.LOGIN_FAILURE.getName().equals(accessName) )
            return DeviceAccessType.LOGIN_FAILURE;
        else if( DeviceAccessType.CONFIG_CHANGE.getName().equals(accessName) )
            return DeviceAccessType.CONFIG_CHANGE;
        return null;
    }

    /**
     * Supplies per-type defaults: the pattern key, the definition key, the name and initial
     * parameters. The frequency and flutter patterns use the start-correlator definition key; the
     * others use the plain correlator. An unlisted type gives null.
     */
    private static CorrelationAction createCorrelationAction( EventRuleType ruleType ) {
    	
        CorrelationAction action = null;
        if( ruleType == EventRuleType.DeviceAccess ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.DeviceAccessCorrelation");
            action.setActionDefKey("EM:Correlator");
            action.setName(EventRuleType.DeviceAccess.getName());
            action.setDescription(DeviceAccessType.USER_LOGIN.getDisplayName());
                        
            DeviceAccessConfig config = new DeviceAccessConfig();
            config.setAccessType(DeviceAccessType.USER_LOGIN);
            
            action.setActionParams(config);
        } else if( ruleType == EventRuleType.FrequencyThreshold ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.FrequencyPattern");
            action.setActionDefKey("EM:StartCorrelator");
            action.setName(EventRuleType.FrequencyThreshold.getName());
                        
            FrequencyConfig config = new FrequencyConfig();
            // New frequency rules start out rejecting under the threshold without publishing a
            // correlation event. The description takes the default threshold count of a new
            // FrequencyConfig.
            config.setPublishCorrelationEvent(false);
            config.setRejectTransient(true);
            action.setDescription("Reject under threshold of " + config.getThresholdCount());
            action.setActionParams(config);
        } else if( ruleType == EventRuleType.StateFlutter ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.MultiStateFlutterPattern");
            action.setActionDefKey("EM:StartCorrelator");
            action.setName(EventRuleType.StateFlutter.getName());
            
           	MultiStateFlutterConfig config = new MultiStateFlutterConfig();
            config.setPublishCorrelationEvent(false);
            config.setRejectTransient(true);
            action.setActionParams(config);
        } else if( ruleType == EventRuleType.SetSeverity ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.SetSeverityPattern");
            action.setActionDefKey("EM:Correlator");
            action.setName(EventRuleType.SetSeverity.getName());
                        
            SeverityConfig config = new SeverityConfig();
            action.setActionParams(config);
        } else if( ruleType == EventRuleType.RejectEvent ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.RejectEventPattern");
            action.setActionDefKey("EM:Correlator");
            action.setName(EventRuleType.RejectEvent.getName());
                        
            action.setActionParams(new RejectEventConfig()); 
           } else if( ruleType == EventRuleType.SuppressAlarm ) {
        	   action = new CorrelationAction();
        	   action.setActionDataKey("com.obviro.assure.correlation.patterns.SuppressAlarmPattern");
        	   action.setActionDefKey("EM:Correlator");
        	   action.setName(EventRuleType.SuppressAlarm.getName());
        	   action.setActionParams(new SuppressAlarmConfig());
           } else if( ruleType == EventRuleType.SetServiceAffecting ) {
            action = new CorrelationAction();
            action.setActionDataKey("com.obviro.assure.correlation.patterns.SetServiceAffectingPattern");
            action.setActionDefKey("EM:Correlator");
            action.setName(EventRuleType.SetServiceAffecting.getName());
                        
            action.setActionParams(new ServiceAffectingConfig());
        }
        
        return action;
    }

    /**
     * Transform a CorrelationActionData into an RCI SyslogEscalationCriteria
     * @param actionBean
     */
    private static SyslogEscalationCriteria transformSyslogConfigBean( CorrelationActionData actionBean ) {
    	// Every recognised config bean in the XML overwrites the same DTO, so the last one wins.
    	// Parse errors are logged and an empty criteria set is returned.
    	SyslogEscalationCriteria syslogCriteriaDTO = new SyslogEscalationCriteria();
        try{

            String paramsXML = actionBean.getActionParmsXML();
            Collection< IOWBaseBean > paramBeans = OWDataXMLUtility.fromXML(paramsXML);
            for( IOWBaseBean bean : paramBeans ) {
                if( bean instanceof SyslogEscalationConfig ) {
                    SyslogEscalationConfig syslogConfigNPC = (SyslogEscalationConfig)bean;
                    syslogCriteriaDTO.setCategory(syslogConfigNPC.getCategory());
                    syslogCriteriaDTO.setMatchAny(syslogConfigNPC.getMatchAny());
                    
                    AttributeListValue matchItems = new AttributeListValue();
                    // The stored match text is an OWSet of String, so it is copied into a
                    // string-typed list. transformRuleDTO reverses this when saving.
                    matchItems.setType(DataType.STRING); //Match Text is a set OWSet<String>
                    matchItems.addAll((OWSet<String>) syslogConfigNPC.getMatchText());
                    syslogCriteriaDTO.setMatchText(matchItems);
                    
                    syslogCriteriaDTO.setMessagePattern(syslogConfigNPC.getMessagePattern());
                    syslogCriteriaDTO.setMessageTemplate(syslogConfigNPC.getMessageTemplate());
                    syslogCriteriaDTO.setMessageTest(syslogConfigNPC.getMessageTest());
                    syslogCriteriaDTO.setSeverity(syslogConfigNPC.getSeverity());
                    syslogCriteriaDTO.setSuppressAlarm(syslogConfigNPC.getSuppressAlarm());
                    
                } else {
                    LOG.warn( "Unknown bean type in Syslog CorrelationActionData" );
                }
            }
        } catch( Exception e ) {
            LOG.error( e, e );
        }
        
        return syslogCriteriaDTO;    	
    }
	/**
	 * Deletes the actions that were removed from the rule since it was last saved.
	 * @param ruleData
	 */
	public static void deleteRemovedTasks(AutomationRule ruleData) {
		
		// A rule that was never saved has no stored actions, so there is nothing to remove.
		if (ruleData.getOid() == null)
			return;
		
		try {
			NotificationMapping ruleBean = (NotificationMapping) BOMUtil.result( bom, ruleData.getOid() );
        
        	// The stored bean's action keys are compared with the keys of the DTO's current
        	// actions. For example, stored keys A1, A2 and A3 against DTO actions keyed A1 and A3
        	// leave A2 to delete.
        	OWSet< String> previousActionKeys = ruleBean.getActions();
        	if (!previousActionKeys.isEmpty()) {
        		//filter to those task actions that got removed
        		OWSet< String> removedActionKeys = new OWSet<String>(String.class);
        		for( String actionKey : previousActionKeys ) {
        			boolean found = false;
        			for (RuleAction taskAction : ruleData.getRuleActions()) {
        				if (actionKey.equals(taskAction.getActionDataKey())){
        					found = true;
        					break;
        				}
        			}
        			
        			if (!found) {
        				removedActionKeys.add(actionKey);
        			}
        		}
        		
        		if (!removedActionKeys.isEmpty()) {
        			
        			// The removed keys are resolved to bean OIDs, and those beans are deleted
        			// directly through the client. Each deleted OID then gets a delete audit
        			// entry.
        			List< String > actionOids = getActionOidsForKey( removedActionKeys );
    	        	//delete actions using bean as do not want to remove Association
    	        	BOMUtil.delete(bom, actionOids);
    	        	//create an audit trail of deletions
    	        	createActionDeleteAudits(actionOids);
    	        }
    		}
        
        } catch( OWBOMAPIException e ) {
        	
        	// Only client API exceptions are caught here. Errors of other kinds propagate to the
        	// caller.
        	LOG.error( e, e );
        }
		
	}


    /**
     * Delete Event Rule Async.
     */
    public static class NVEventRuleDeleteRunnable extends NVActionRunnable{
    	
    	/**
    	 * Runs in this order: clear members and definition associations, delete the rules through
    	 * the rule engine, then delete the rules' actions. Action keys are collected before the
    	 * rules are deleted, because they are read from the rule beans. A failed rule delete is
    	 * recorded as an error, and the actions are then left in place.
    	 */
    	static final String DELETE_RULE = "com.obviro.redcell.notifications.DeleteNotificationMapping";

        /**
         * The rule OIDs given at construction; work() uses them both to load the rule beans and to
         * build the rule engine delete request.
         */
        OWSet<String> ruleOids = new OWSet<String>(String.class);

        /**
         * The context and job ID are passed to the base runnable. The given OIDs are copied into
         * this runnable's own collection.
         */
        public NVEventRuleDeleteRunnable(RemoteContext context, String jobId, List<String> oids) {
            super(context, jobId);
            ruleOids.addAll(oids);
        }
        
        @Override
        public void work() {
            try {
            	
            	//for each rule delete the Explicit Members and all the Members Data
            	INotificationMappingMgr mappingMgr = Factory.getInstance(INotificationMappingMgr.class);
            	
                // All rules are loaded in one call. Their action keys are gathered into one
                // collection, so actions from every rule are removed together at the end.
                List<NotificationMapping> deleteRules = BOMUtil.resultsForOIDs(bom, ruleOids);
                //keep a list of all the rules action keys for their removal
        		OWSet< String> actionKeys = new OWSet<String>(String.class);
            	for( NotificationMapping ruleBean : deleteRules ) {
                	actionKeys.addAll(ruleBean.getActions());
                	String curRuleOID = ruleBean.getHandle().getOID();
                	//delete the automated rules explicit members Data
                	mappingMgr.removeAllMappingMembers(curRuleOID);
                	//delete any associations to event rule definitions
                	
	        		deleteEventDefToRuleAssociations(curRuleOID);                	
            }
                                        
                RCDeleteCommandParamSet params = new RCDeleteCommandParamSet();
                OWSet<OWOID> oids = new OWSet<OWOID>(OWOID.class);
                // The string OIDs are converted to OWOIDs for the rule engine's delete request.
                oids.addAll( Functions.foreach(ruleOids, BridgeFunctions.stringOidToOWOID()));
            
                params.setOids(oids);
                
                UtilityFactory.getOwareUtility().getRuleEngine().callRule(DELETE_RULE, params);
                RCRuleStatus ruleResult = params.getStatus();

                // On a failed status, the job error is set and the method returns, leaving the
                // collected actions undeleted.
                if (!ruleResult.isSuccess()) {
                    setError( NVSError.create(NVSErrorType.DELETE_FAILED, ruleResult.getMessage()));
                    return;
                }
                
                //lastly delete any tasks associated to the rules being deleted
                if (!actionKeys.isEmpty()) {
                	// The keys collected earlier resolve to action OIDs. Those actions are deleted
                	// straight through the client and audited one by one, as in
                	// deleteRemovedTasks.
                	List< String > actionOids = getActionOidsForKey(actionKeys);
                	//delete actions using bean as do not want to remove Association
                	BOMUtil.delete(bom, actionOids);
                	//create an audit trail of deletions
                	createActionDeleteAudits(actionOids);
                }
                
            } catch (Throwable t) {
                // Any throwable, including runtime errors from the steps above, is recorded as a
                // generic job error instead of propagating.
                setError(NVSError.create(NVSErrorType.ERROR, t.getMessage(), t));
            }
        }
    }
        
    /**
     * Return list of action OIDs that match the list of action keys passed in. Note that 
     * the assumption is that we have a 1:1 action data key:action bean relationship
     * @param actionKeys
     */
    static List< String > getActionOidsForKey( OWSet< String> actionKeys ) {
    	// Runs an IN query on ActionDataKey and returns only the OIDs. A failed query is logged
    	// and gives an empty list, so callers cannot tell a failure from having no matches.
    	List< String > actionOids = Lists.newArrayList();
        
        try {
            OWBOMQueryByAttribs query = new OWBOMQueryByAttribs(ActionData.class.getName(), false);
            query.addAttribValueOperator(new OWBOMAttribValueOperator( "ActionDataKey", "IN", actionKeys));
            actionOids.addAll( BOMUtil.resultOIDs(bom, query));
            
        } catch( Exception e ) {
            LOG.error( e, e );
            }

        return actionOids;
    }

    /**
     * Return list of action beans for the rule
     * @param actionKeys
     */
    private static List< ActionData > getActionBeans( OWSet< String> actionKeys ) {
    	// Same key query as getActionOidsForKey, but returns the beans themselves. Unlike that
    	// method, a failure returns null.
    	List< ActionData > actionBeans = null;
        
        try {
            OWBOMQueryByAttribs query = new OWBOMQueryByAttribs(ActionData.class.getName(), false);
            query.addAttribValueOperator(new OWBOMAttribValueOperator( "ActionDataKey", "IN", actionKeys));
            actionBeans = BOMUtil.results(bom, query);
            
        } catch( Exception e ) {
            LOG.error( e, e );
        }

        return actionBeans;
    }

    private static List< NotificationMappingMember > getMemberBeans( String ruleOID ) {
    	// Returns the rule's member rows. Both not-found and other failures give null, but only
    	// the latter is logged.
    	List< NotificationMappingMember > actionBeans = null;
    	try {
    		OWBOMQueryByAttribs query = new OWBOMQueryByAttribs(NotificationMappingMember.class.getName(), false);
    		query.addAttribValueOperator(new OWBOMAttribValueOperator( "NotificationMappingOID", "=", ruleOID));
    		actionBeans = BOMUtil.results(bom, query);
    	} catch ( OWBOMNotFoundException e) {
    		
    	} catch( Exception e ) {
    		LOG.error( e, e );
    	}
		return actionBeans;
		
	}

	/**
	 * Instantiates the rule bean class by name. Any failure is logged and gives null.
	 */
	private static NotificationMapping createRuleBean() {
		NotificationMapping ruleBean = null;
		try {
			ruleBean = (NotificationMapping) Class.forName( "com.obviro.redcell.notifications.NotificationMapping" ).newInstance();
		} catch (Exception e) {
			LOG.error( e, e );
        }

        return ruleBean;
	}
    
    /**
     * Same reflective creation for action beans, returning null on failure.
     */
    private static ActionData createActionBean( ) {
        
    	ActionData actionBean = null;
		try {			
			actionBean = (ActionData) Class.forName( "com.obviro.redcell.notifications.ActionData" ).newInstance();
		} catch (Exception e) {
			LOG.error( e, e );
        }

        return actionBean;
    }
    
    
      
    /**
     * Return a list of popular task definition OIDs based on the global task usage stats.
     */
    public static List< String > getPopularTasks() {
    	

        // Statistics stored under the automation-rule category are tried first. When that yields
        // nothing, the uncategorised statistics are used; either query asks for up to 15 entries.
        List< String > taskDefOIDs = Lists.newArrayList();
        
        try {
            UsageTracker usage =Factory.getInstance(UsageTracker.class);
            if( usage != null ){
            	List< TaskUsageDTO > temp = usage.getTaskUsage("PopularAutomationRuleTasks", 15);

                if( CollectionUtils.isEmpty(temp))
                	temp = usage.getTaskUsage(null, 15);

                if( CollectionUtils.isNotEmpty(temp) ){
                	// Repeated task IDs are kept only once, in first-seen order. For example, T1,
                	// T2, T1 gives T1, T2.
                	for( TaskUsageDTO dto : temp ){
                        // Filter the tasks list so that the same task definition does not appear twice
            	         if( !taskDefOIDs.contains(dto.getTaskId()) ) {
                            taskDefOIDs.add( dto.getTaskId() );
                        }
                	}
                }
            }
        } catch (Exception e) {
            LOG.warn("Unable to get tasks based on user usage: ", e);
        }
        
        return taskDefOIDs;
    }

    /**
     * Raises the usage count under the same category that getPopularTasks reads first, so tasks
     * used in rules move up that list. Actions without task data are skipped, and any error is
     * only logged as a warning.
     */
    public static void incrementTaskUsage(List<TaskAction> taskActions) {
        if( CollectionUtils.isEmpty(taskActions) )
            return;           
        
        try {
            UsageTracker usage = Factory.getInstance(UsageTracker.class);
            List< String > taskDefOids = Lists.newArrayList();
            for (TaskAction action : taskActions) {
            	if (action.getActionData() != null) {
            		taskDefOids.add(action.getActionData().getTaskDefOid());
            	}
            }
            if( CollectionUtils.isNotEmpty(taskDefOids) )
                usage.incrementTaskUsage("PopularAutomationRuleTasks", taskDefOids);
        } catch (Exception e) {
            LOG.warn("Unable to increment tasks usage: ", e);
        }        
    }

    /**
     * Serializes correlation templates to XML, or returns null for an empty or null collection and
     * also on any error.
     */
    @SuppressWarnings("rawtypes")
	public static String convertToXML(Collection< CorrelationTemplate > ruleData) {
    	String xmlString = null;
		if( CollectionUtils.isNotEmpty(ruleData) ) {
			// Two classes are loaded by name and passed to the writer as schema hints.
			Class[] schemaHints=null;
			try {
				Class statefulClass = Class.forName("com.obviro.assure.correlation.StatefulPatternConfig"); // cheap way to force schema hint
				Class suppressAlarmClass = Class.forName("com.obviro.assure.correlation.patterns.SuppressAlarmPatternConfig"); // cheap way to force schema hint
				schemaHints = new Class[] {statefulClass, suppressAlarmClass};
				
				ByteArrayOutputStream xmlBuffer = new ByteArrayOutputStream();
				OutputStream strBufOut = new BufferedOutputStream(xmlBuffer);
				OWDataXMLWriter xmlwriter = new OWDataXMLWriter(schemaHints, true);
				// Only the listed attributes of templates and action templates are written, so any
				// other attribute is left out of the XML.
				xmlwriter.restrictAttributeScope(CorrelationTemplate.class, new String[]{"Name", "CorrelationKey", "MappingType", "NotificationOID", "NotificationExtensionKey", "NotificationCriteria", "AlarmOnly", "NotificationDefs", "Description", "Disabled", "SystemActionKeys", "SystemActionItems", "Actions"});
				xmlwriter.restrictAttributeScope(ActionTemplate.class, new String[]{"Name", "Description", "ActionDefIdKey", "ActionParams"});
				xmlwriter.setOutput(strBufOut);
				xmlwriter.writeData(ruleData);
				xmlwriter.close();
				// The buffered stream is flushed into the byte buffer when the writer closes, so
				// the buffer is only read after close.
				xmlString = xmlBuffer.toString();
			} catch (Exception e) {
				LOG.error(e, e);
			}
		}
		return xmlString;
	}

	static void updateRuleAuditTrail(boolean newRule, String ruleOid) {
		
		// Chooses the created or updated audit code for the rule and records it under the "RC"
		// trail.
		int auditAction;
        if (newRule) {
        	auditAction = 231; // event rule created
        } else {
        	auditAction = 232; // event rule updated
        }

		NVUtil.createAuditTrail("RC", auditAction, ruleOid);
	}
	
	/**
	 * Audit Trail for Tasks
	 * @param newAction
	 * @param actionOid
	 */
	static void updateActionAuditTrail(boolean newAction, String actionOid ) {
		
		// Chooses the created or updated audit code for a task action and records it under the
		// same trail.
		int auditAction;
        if (newAction) {
        	auditAction = 221; // task action created
        } else {
        	auditAction = 222; // task action updated
        }

		NVUtil.createAuditTrail("RC", auditAction, actionOid);
	}

	static void createActionDeleteAudits(List<String> actionOids) {
		
		// Writes one delete audit entry per action OID, in list order.
		for ( String oid : actionOids ) {
			NVUtil.createAuditTrail("RC", 223, oid); // task action deleted
		}
	}

	public static List<DataOverride> transformOverridesInBean(Map<String, Object> 
	overrideMap, IEventRuleDefs.OverrideType overrideType, AutomationRule ruleDTO) {
		
		// Each map entry becomes one DataOverride. How the entry is labelled depends on the
		// override type, and its data type follows the Java class of the value.
		List<DataOverride> overrideList = new ArrayList<DataOverride>();
		if (overrideMap != null) {
			for (Map.Entry<String, Object> entry : overrideMap.entrySet()) {
				
				INotificationCache cache = Factory.getInstance(INotificationCache.class);
				String id = entry.getKey();
				Object value = entry.getValue();				
				String category = null;				
				String name = null;
				DataType dataType = null;
				
				if (overrideType == IEventRuleDefs.OverrideType.FILTER_CRITERIA) {
					// Filter-criteria IDs are shown by the cached object name when the cache has
					// one; otherwise the raw ID is used as the name.
					String objectName = cache.getObjectName(id);
					
					if (objectName == null) {
						name = id;
					} else {
						name = objectName;
					}
				} else if (overrideType == IEventRuleDefs.OverrideType.ACTION_PARAM) {
					
					// Maps each task parameter name to the name of the action that owns it, so an
					// action-parameter override can report its action as its category. When two
					// actions share a parameter name, the later action wins.
					Map<String, String> actionNameMap = new HashMap<String, String>();
					
					List<RuleAction> actions = ruleDTO.getRuleActions();
					for (RuleAction action : actions) {
						String actionName = action.getName();
						
						// Only task actions add to the map. Email and northbound actions, like any
						// other type, add nothing.
						switch (action.getActionType()) {
						case TASK_ACTION:
							TaskAction taskAction = (TaskAction)action;
							com.obviro.nvsi.eventrules.model.TaskActionData tad = taskAction.getActionData();
							if (tad != null) {
								
								Map<String, Object> actionParams = tad.getAttributeValues();
								if (actionParams != null && !actionParams.isEmpty()) {
									for (String paramName : actionParams.keySet()) {
										actionNameMap.put(paramName, actionName);
									}
								}
							}
							break;
						case EMAIL_ACTION: // email action params are not overridable
						case FORWARD_NORTHBOUND_ACTION: // northbound action params are not overridable
						}
					}
					category = actionNameMap.get(id);
					// The display name is the part of the ID after its first underscore, with
					// hyphens turned into spaces. For example, "3_Max-Retries" gives "Max
					// Retries"; an ID with no underscore gives an empty name.
					name = StringUtils.substringAfter(id, "_").replace('-', ' ');
				}
				
				// The value's class picks the data type. A value of any other class, or a null
				// value, leaves the data type null.
				if (value instanceof String) {
					dataType = DataType.STRING;
				} else if (value instanceof Integer) {
					dataType = DataType.INT;
				} else if (value instanceof Long) {
					dataType = DataType.LONG;
				} else if (value instanceof Double) {
					dataType = DataType.DOUBLE;
				} else if (value instanceof Boolean) {
					dataType = DataType.BOOL;
				}  else if (value instanceof Date) {
					dataType = DataType.DATE;
				}				
				
				// The value is stored as text, with null stored as an empty string.
				// transformOverridesInDTO parses that text back using the data type recorded here.
				overrideList.add(new DataOverride(overrideType, category, name, id, 
						value == null ? "" : value.toString(), dataType));
			}
		}
		return overrideList;
	}
	
	
/**
 * Transform into the Overrides used in the Bean 
 */
public static Map<String, Object> transformOverridesInDTO(List<DataOverride> overrideList) {
	
	// Rebuilds the override map from the stored text and data type. An override with no data type,
	// or a date type, is put in with a null value.
	Map<String, Object> overrideMap = new HashMap<String, Object>();
	
	for (DataOverride dataOverride : overrideList) {		
		
		String valueString = dataOverride.getValueString();
		DataType dataType = dataOverride.getDataType();
		
		Object valueObject = null;
		if (dataType == DataType.STRING) {
			valueObject = valueString;
		} else if (dataType == DataType.CODED_VALUE) {
			valueObject = valueString;
		} else if (dataType == DataType.IP) {
			valueObject = valueString;
		} else if (dataType == DataType.INT) {
			// Numeric text is parsed strictly, so non-numeric text (for example, the empty string
			// that a null value became) throws NumberFormatException out of this method.
			valueObject = Integer.parseInt(valueString);
		} else if (dataType == DataType.LONG) {
			valueObject = Long.parseLong(valueString);
		} else if (dataType == DataType.DOUBLE) {
			valueObject = Double.parseDouble(valueString);
		} else if (dataType == DataType.BOOL) {
			valueObject = Boolean.parseBoolean(valueString);
		} else if (dataType == DataType.DATE) {
			// date values are left unset
		}

		// Overrides are keyed by ID; when two share an ID, the later one replaces the earlier.
		overrideMap.put(dataOverride.getId(), valueObject);
	}
	return overrideMap;
}

/**
 * Deletes all Event Definition Associations for the specified rule
 * @param eprOID
 */
private static void deleteEventDefToRuleAssociations( String eprOID ){
	
	// Loads every definition link of the rule and deletes them in one call. Client API errors,
	// including the case of no links, are swallowed, so callers always go on as if the delete
	// succeeded.
	try {

		List< NotificationMappingXDefinition > oldRuleToDefAssocList = 
			BOMUtil.query(NotificationMappingXDefinition.class)
				.where( "MappingOID" ).eq( eprOID ).results(bom);
		bom.deleteObjects(oldRuleToDefAssocList);
	} catch (OWBOMAPIException e) {
		// ignored, e.g. when no associations exist
	}
}

}
