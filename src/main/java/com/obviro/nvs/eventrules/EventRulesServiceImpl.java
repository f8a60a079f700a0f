/*
 * Manages event-processing rules and their actions. It builds blank rule and action objects by
 * category and type, and loads rules from the BOM through a helper that maps beans to rule
 * objects. Saving first checks that the name is unique in the current domain. For automation rules
 * it then commits each action so its key can go on the rule bean, clears old correlation-action
 * rows, commits the rule, and rebuilds associations and explicit members. Deletion runs on a
 * thread pool and returns a tracking token; most other calls log failures and return null, false
 * or an error response.
 */
package com.obviro.nvs.eventrules;

import com.obviro.assure.syslog.SyslogEscalationConfig;
import com.obviro.assure.syslog.SyslogEscalationTester;
import com.obviro.common.binder.Factory;
import com.obviro.common.binder.Inject;
import com.obviro.common.utility.BOMUtil;
import com.obviro.core.bom.IOWBOMClient;
import com.obviro.core.bom.OWBOMAPIException;
import com.obviro.core.bom.OWBOMAttribValueOperator;
import com.obviro.core.bom.OWBOMNotFoundException;
import com.obviro.core.bom.OWBOMQueryByAttribs;
import com.obviro.core.jdbchelper.OWJDBCUtility;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvs.core.NVBridgeManager;
import com.obviro.nvsi.eventrules.IEventRulesService;
import com.obviro.nvsi.eventrules.model.AutomationRule;
import com.obviro.nvsi.eventrules.model.CorrelationRule;
import com.obviro.nvsi.eventrules.model.EmailAction;
import com.obviro.nvsi.eventrules.model.EventRule;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.EventRuleMember;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.eventrules.model.NorthboundAction;
import com.obviro.nvsi.eventrules.model.RuleAction;
import com.obviro.nvsi.eventrules.model.RuleActionType;
import com.obviro.nvsi.eventrules.model.SyslogEscalationCriteria;
import com.obviro.nvsi.eventrules.model.SyslogRule;
import com.obviro.nvsi.eventrules.model.TaskAction;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.redcell.inventory.base.AbstractBaseDomainObject;
import com.obviro.redcell.notifications.ActionData;
import com.obviro.redcell.notifications.NotificationMapping;
import com.obviro.redcell.rci.notifications.INotificationCache;
import com.obviro.redcell.rci.notifications.INotificationMappingMgr;
import com.obviro.runtime.OWSet;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.beans.BeanInfo;
import com.obviro.transport.error.NVSError;
import com.obviro.transport.error.NVSErrorType;
import com.obviro.transport.messaging.RemoteContext;
import com.google.common.collect.Lists;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.util.ArrayList;
import java.util.List;

import org.apache.commons.collections.CollectionUtils;
import org.apache.log4j.Logger;

/**
 * Depends on the injected bom client for every query, commit and delete, and on context only for
 * building and running delete tasks.
 */
public class EventRulesServiceImpl implements IEventRulesService {

    @Inject
    IOWBOMClient         bom;

    @Inject
    RemoteContext        context;

    private static Logger LOG = Logger.getLogger(EventRulesServiceImpl.class); 
    
    /**
     * Returns the OIDs of correlation-action rows whose container is the given rule OID; its
     * single parameter is bound by deleteOldCorrelationActions.
     */
    private static final String SELECT_ALL_CORRACTIONS_FOR_RULE = "select rc_corractiondata_oid from rc_corractiondata where container = ? ";

    /*
     * rule creation
     */
    @Override
    public <T extends EventRule> T createRule(EventRuleCategory ruleCategory, EventRuleType ruleType) {

        // Stays null for unmatched combinations, for example PROTOCOL_TRANSLATION with any type
        // other than SyslogEscalation, and null is then returned as is.
        T ruleDTO = null;

        if (ruleCategory == EventRuleCategory.AUTOMATION) {
            // The cast is unchecked, so a caller whose T does not match the category gets a
            // ClassCastException at its own call site, not here.
            ruleDTO = (T) new AutomationRule();
            // set list of common tasks
            ((AutomationRule) ruleDTO).setCommonTasks(EventRulesDBHelper.getPopularTasks());

        } else if (ruleCategory == EventRuleCategory.DEFINITION_OVERRIDE || ruleCategory == EventRuleCategory.STREAM_BASED_CORRELATION) {
            ruleDTO = (T) new CorrelationRule();
        } else if (ruleCategory == EventRuleCategory.PROTOCOL_TRANSLATION) {
            if (ruleType == EventRuleType.SyslogEscalation) {
                ruleDTO = (T) new SyslogRule();
            }
        }

        // The guard lets unsupported combinations return null without touching category or type.
        if (ruleDTO != null) {
            ruleDTO.setCategory(ruleCategory);
            ruleDTO.setType(ruleType);
        }

        return ruleDTO;

    }

    /*
     * method to get the rule from the dB
     */
    @Override
    public <T extends EventRule> T getRule(String ruleOid) {
        T ruleDTO = null;
        try {

            // An OWBOMAPIException from the lookup is logged below and the method returns null.
            NotificationMapping ruleBean = getEventRuleBean(ruleOid);

            ruleDTO = EventRulesDBHelper.transformRuleBean(ruleBean);

            // A bean that loads but cannot be mapped is only logged; the caller still receives
            // null.
            if (ruleDTO == null) {
                LOG.error("Could not get event processing rule data for OID: " + ruleOid);
            }
        }
        catch (OWBOMAPIException e) {
            LOG.error(e, e);
        }

        return ruleDTO;
    }

    /*
     * Save the rule to db
     */
    @Override
    public ModificationParams saveRule(EventRule ruleDTO) {
        ModificationParams retVal = new ModificationParams();

        try {
            // Newness is captured before anything else, because it later decides whether the
            // domain id is set and how the audit trail records the save.
            boolean newRule = ruleDTO.getOid() == null;

            // verify that the rule name is not a duplicate.
            if (doesRuleExist(ruleDTO.getName(), ruleDTO.getOid())) {
                // The duplicate check runs before any write, so a name clash leaves the database
                // untouched; a failed lookup inside doesRuleExist counts as no clash.
                retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Duplicate Rule Name"));
                retVal.addMessage("Name", "Event Processing Rule (" + ruleDTO.getName() + ") already exists");
                return retVal;
            }

            // find tasks that were removed, decrement popularity count
            if (ruleDTO.getOid() != null) {
                // Only existing automation rules go through the removed-task step, and it runs
                // before the rule is transformed or any action is saved.
                if (ruleDTO instanceof AutomationRule) {
                    EventRulesDBHelper.deleteRemovedTasks((AutomationRule) ruleDTO);
                }
            }

            // For non-automation rules a null bean skips the whole persistence block, and the
            // method returns with no entity id and no error.
            NotificationMapping ruleBean = EventRulesDBHelper.transformRuleDTO(ruleDTO);

            if (ruleDTO instanceof AutomationRule) {
                List<RuleAction> ruleActions = ((AutomationRule) ruleDTO).getRuleActions();
                // A set holds the keys, so two actions that return the same key collapse into one
                // entry on the rule bean.
                OWSet<String> actionKeys = new OWSet<String>(String.class);
                List<TaskAction> taskActions = Lists.newArrayList();

                if (CollectionUtils.isNotEmpty(ruleActions)) {

                    // Each action is committed before the rule so its key exists when the rule is
                    // saved; the first failure returns at once, and actions committed before it
                    // stay committed while the rule is not.
                    for (RuleAction action : ruleActions) {
                        // track task actions to increment popularity count
                        if (action.getActionType() == RuleActionType.TASK_ACTION) {
                            taskActions.add((TaskAction) action);
                        }

                        // create ActionData objects
                        ModificationParams ret = saveAction(action);
                        // saveAction sets an error response only when it catches an exception, so
                        // a null action bean still counts as success here.
                        if (ret.isSuccess()) {
                            actionKeys.add(ret.getEntityId());
                        } else {
                            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Could not create task action (" + action.getName()
                                    + ") when saving Automation Rule: " + ruleDTO.getName()));
                            return retVal;
                        }
                    }
                    ruleBean.setActions(actionKeys);
                    // increment popularity counts for tasks used
                    EventRulesDBHelper.incrementTaskUsage(taskActions);
                } else {
                    // An empty set is stored, so an automation rule saved with no actions has any
                    // earlier action list cleared.
                    ruleBean.setActions(actionKeys);
                }
            }

            // Old correlation actions are removed by rule OID before the commit, and both
            // association steps run after it so they see the committed bean.
            if (ruleBean != null) {

                if (newRule) {
                    // Only new rules are stamped with the caller's domain; existing rules keep the
                    // domain they already have.
                    ruleBean.setDomainId(AbstractBaseDomainObject.getCurrentDomainId());
                }

                // Delete the old correlationsdata
                deleteOldCorrelationActions(ruleBean.getHandle().getOID());

                // commit ev proc rule
                bom.commitObject(ruleBean);
                // establish rule to event def associations
                EventRulesDBHelper.createRuleToDefinitionAssociations(ruleDTO);
                // establish rule to event member associations
                EventRulesDBHelper.createRuleAssociations(ruleBean);

                // Add the explicit membership when the followings are satisfied.
                // 1. Explicit Membership is true
                // 2. the explicit members were edited

                List<EventRuleMember> explicitMembers = ruleDTO.getExplicitMembers();
                // Explicit members are rewritten only when both flags hold; an explicit rule whose
                // members were not edited keeps its stored members untouched.
                if (ruleDTO.isExplicitMembership() && ruleDTO.isExplicitMembersEdited()) {
                    INotificationMappingMgr mappingMgr = Factory.getInstance(INotificationMappingMgr.class);
                    // remove existing explicit membership prior to re-creating
                    mappingMgr.removeAllMappingMembers(ruleDTO.getOid());
                    // Each member is reassigned with its criteria and action-parameter overrides
                    // converted by the helper; the third argument is always passed as null.
                    for (EventRuleMember memberDTO : explicitMembers) {
                        mappingMgr.assignMappingMember(ruleDTO.getOid(), memberDTO.getMemberOID(), null,
                                EventRulesDBHelper.transformOverridesInDTO(memberDTO.getCriteriaOverrides()),
                                EventRulesDBHelper.transformOverridesInDTO(memberDTO.getActionParamOverrides()));
                    }
                } else if (!ruleDTO.isExplicitMembership()) {
                    // remove any explicit membership if proc rule membership is
                    // not based on explicit membership
                    INotificationMappingMgr mappingMgr = Factory.getInstance(INotificationMappingMgr.class);
                    // A rule that does not use explicit membership has every stored member removed
                    // on each save, whatever the edited flag says.
                    mappingMgr.removeAllMappingMembers(ruleDTO.getOid());
                }

                // The rule bean's handle OID, not the DTO's, is returned as the entity id.
                retVal.setEntityId(ruleBean.getHandle().getOID());
                // reload the notification cache
                INotificationCache ntCache = Factory.getInstance(INotificationCache.class);
                // Reloading makes the cached mappings reflect the rule just committed.
                ntCache.reloadCache();
                // update audit trail on save of rule
                EventRulesDBHelper.updateRuleAuditTrail(newRule, ruleBean.getHandle().getOID());
            }
        }
        catch (Exception e) {
            // Any exception becomes an ERROR response, but steps already committed before it are
            // not undone.
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
            LOG.error(e, e);
        }

        return retVal;
    }

    /*
     * delete rules. Calls deleteRules
     */
    @Override
    public ReturnParams deleteRule(String ruleOid) {
        // A single OID is wrapped in a one-element list so one delete path serves both entry
        // points.
        return deleteRules(Lists.newArrayList(ruleOid));
    }

    /*
     * delete rules.
     */
    @Override
    public ReturnParams deleteRules(List<String> ruleOids) {
        ReturnParams params = new ReturnParams();
        // The token identifies the background job and is handed back so the caller can follow its
        // progress.
        final String token = NVBridgeManager.getUniqueTokenId(context);
        try {
            // Deletion is asynchronous, so this method returns before any rule rows are removed.
            NVBridgeManager.getThreadPool().submit(new EventRulesDBHelper.NVEventRuleDeleteRunnable(context, token, ruleOids));
            params.setToken(token);
            INotificationCache ntCache = Factory.getInstance(INotificationCache.class);
            // The reload runs right after submission and does not wait for the delete task to
            // finish.
            ntCache.reloadCache();
        }
        catch (Exception e) {
            // If submission fails, no token is set and the response carries a TASK error with the
            // exception message.
            params.setResponse(NVSError.create(NVSErrorType.TASK, e.getMessage(), e));
        }
        return params;
    }

    /*
     * Delete correlation actions
     */
    private void deleteOldCorrelationActions(String ruleOid) {
        Connection connection = null;
        PreparedStatement statement = null;
        ResultSet rs = null;
        // All OIDs are collected first, so the BOM delete and commit happen once for the whole
        // batch.
        List<String> correlationActionOids = new ArrayList<String>();
        try {
            connection = OWJDBCUtility.getConnection();
            statement = connection.prepareStatement(SELECT_ALL_CORRACTIONS_FOR_RULE);
            statement.setString(1, ruleOid);
            rs = statement.executeQuery();

            while (rs.next()) {
                correlationActionOids.add(rs.getString(1));
            }

            // With no matching rows, nothing is deleted and no commit is issued.
            if (!correlationActionOids.isEmpty()) {
                BOMUtil.delete(bom, correlationActionOids);
                bom.commitAll();
            }
        }
        catch (OWBOMNotFoundException e) {
            // We may ignore the not-found exception;
        }
        catch (Exception e) {
            // Other failures are logged and swallowed, so saveRule goes on to commit the rule even
            // if old correlation actions could not be removed.
            LOG.error(e, e);
        }finally {
            // Connection, statement and result set are released on every path, including the
            // swallowed exceptions.
            OWJDBCUtility.cleanup(connection, statement, rs);
        }
    }

    /*
     * Copy Rule
     */
    @Override
    public <T extends EventRule> T copyRule(String ruleOid) {

        // get the existing rule
        T ruleCopy = getRule(ruleOid);

        // if found, blank the oid and owner and give it new name
        if (ruleCopy != null) {
            // A null OID makes saveRule treat the copy as new, for example a rule named "Alarm"
            // saves as a fresh rule "CopyOfAlarm"; copying the same rule twice gives the same
            // name, and the second save then fails the duplicate check.
            ruleCopy.setOid(null);
            ruleCopy.setName("CopyOf" + ruleCopy.getName());
            ruleCopy.setOwner("");

            if (ruleCopy.getCategory() == EventRuleCategory.AUTOMATION) {
                List<RuleAction> actions = ((AutomationRule) ruleCopy).getRuleActions();
                if (CollectionUtils.isNotEmpty(actions)) {
                    for (RuleAction action : actions) {
                        // Clearing each action OID makes saveAction commit new action beans, so
                        // the copy does not share action records with the original.
                        action.setOid(null);
                    }
                }
            }

        }

        return ruleCopy;
    }

    /*
     * Create a task action
     */
    @Override
    public TaskAction createTaskAction() {
        return new TaskAction();
    }

    public TaskAction getTaskAction(String actionName) {
        TaskAction actionDTO = null;
        try {

            // A missing action or a query error inside getTaskActionBean gives a null bean, which
            // is passed to the helper as is.
            ActionData actionBean = getTaskActionBean(actionName);

            actionDTO = EventRulesDBHelper.transformTaskActionBean(actionBean);

        }
        catch (OWBOMAPIException e) {
            LOG.error(e, e);
        }

        return actionDTO;
    }

    /**
     * Validate rule name
     */
    @Override
    public ValidationParams validateRule(EventRule rule) {
        // Only the name is validated, using the rule's OID so the rule may keep its own name.
        return validateRuleName(rule.getName(), rule.getOid());
    }

    /**
     * Get BeanInfo for the form
     * 
     * @param ruleCategory
     * @param ruleType
     * @param eventDefOid
     * @return filter attributes of the event definition
     */
    @Override
    public BeanInfo getEventDefBeanInfo(EventRuleCategory ruleCategory, EventRuleType ruleType, String eventDefOid) {
        return EventRulesFilterHelper.getEventDefFilterAttributes(ruleCategory, ruleType, eventDefOid);
    }

    /**
     * Get form based on the rule type
     */
    @Override
    public AbstractPresentation<?> getCorrelationPresentation(EventRuleType ruleType) {
        return CorrelationPresentationHelper.buildCorrelationForm(ruleType);
    }

    /**
     * Test the syslog escalation criteria against its test message.
     * 
     * @param syslogCriteria
     * @return result of the test
     */
    @Override
    public ValidationParams doSyslogMessageTest(SyslogEscalationCriteria syslogCriteria) {
        // The outcome is SUCCESS with the built message, ERROR when nothing matches or the test
        // throws, or WARNING when there is no test message.
        ValidationParams valParams = new ValidationParams();
        try {
            String messageText = syslogCriteria.getMessageTest();
            // A null or empty test message skips the tester entirely.
            if (messageText != null && messageText.length() > 0) {
                // init Syslog Escalation Config object with criteria from form
                SyslogEscalationConfig syslogConfig = new SyslogEscalationConfig();
                syslogConfig.setCategory(syslogCriteria.getCategory());
                syslogConfig.setMatchAny(syslogCriteria.isMatchAny());
                OWSet<String> matchText = new OWSet<String>(String.class);

                AttributeListValue matchList = syslogCriteria.getMatchText();
                // Each list item is cast to String; an item of another type throws, and the catch
                // below turns that into an ERROR result.
                for (Object item : matchList) {
                    matchText.add((String) item);
                }
                syslogConfig.setMatchText(matchText);
                syslogConfig.setMessagePattern(syslogCriteria.getMessagePattern());
                syslogConfig.setMessageTemplate(syslogCriteria.getMessageTemplate());
                syslogConfig.setMessageTest(syslogCriteria.getMessageTest());

                // test the test message and get the results if any
                SyslogEscalationTester tester = new SyslogEscalationTester(syslogConfig);
                boolean isMatch = tester.isMatch(messageText);
                String outputMessage = "";
                // buildMessage is called only after a match, so a non-matching text never reaches
                // message building.
                if (isMatch) {
                    outputMessage = tester.buildMessage(messageText);
                }

                // display the results
                if (isMatch) {
                    valParams.setResult(ValidationResultType.SUCCESS);
                    valParams.setMessage(outputMessage);
                } else {
                    valParams.setResult(ValidationResultType.ERROR);
                    valParams.setMessage("No matches were found.");
                }
            } else {
                valParams.setResult(ValidationResultType.WARNING);
                valParams.setMessage("No test message was found in provided Syslog Escalation Criteria");
            }
        }
        catch (Exception e) {
            LOG.error(e, e);
            // The exception's own message is shown to the caller as the validation message.
            valParams.setResult(ValidationResultType.ERROR);
            valParams.setMessage(e.getMessage());
        }

        return valParams;
    }

    private ModificationParams saveAction(RuleAction actionDTO) {
        ModificationParams retVal = new ModificationParams();

        try {
            // Newness is read before the transform so the audit trail records create or update
            // correctly.
            boolean newAction = actionDTO.getOid() == null;

            ActionData actionBean = EventRulesDBHelper.transformActionDTO(actionDTO);

            // A null bean skips the commit, and the method returns with no entity id and no error
            // response.
            if (actionBean != null) {

                // commit ev task action
                bom.commitObject(actionBean);
                // The entity id is the action data key, not the handle OID; saveRule stores this
                // key in the rule's action set.
                retVal.setEntityId(actionBean.getActionDataKey());
                // update audit trail on save of action
                EventRulesDBHelper.updateActionAuditTrail(newAction, actionBean.getHandle().getOID());
            }
        }
        catch (Exception e) {
            // A failed commit or audit update becomes an ERROR response, and saveRule stops on the
            // first such action.
            retVal.setResponse(NVSError.create(NVSErrorType.ERROR, "Exception", e));
            LOG.error(e, e);
        }

        return retVal;
    }

    /*
     * check for duplicate rule name.
     */
    private ValidationParams validateRuleName(String ruleName, String oid) {

        ValidationParams valParams = new ValidationParams();

        // A null or empty name is rejected before any query runs.
        if ((ruleName == null) || (ruleName.length() == 0)) {
            valParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Rule name cannot be null or empty"));
            return valParams;
        }

        // check for duplicate rule name.
        if (doesRuleExist(ruleName, oid)) {
            // duplicate rule name. Send the error to the UI to handle
            valParams.setResponse(NVSError.create(NVSErrorType.ERROR, "Event Processing Rule Name [" + ruleName + "] is already in use"));
            return valParams;
        }

        // A unique name returns params with no response set.
        return valParams;
    }

    // check to see if a rule with this name exists. If not, rule name is unique
    // and can be used
    // returns true if rule with the same name is found. else false
    private boolean doesRuleExist(String ruleName, String oid) {

        // A name counts as a duplicate only when another rule uses it: with matches ["A"], a null
        // oid gives true, oid "A" gives false and oid "B" gives true.
        boolean retVal = false;

        try {
            // query by example
            BOMUtil.BeanQueryBuilder bqb = BOMUtil.query("com.obviro.redcell.notifications.NotificationMapping", false);
            bqb.where("Name").eq(ruleName); // name in
                                            // notification
                                            // mapping
                                            // table

            Long domainId = AbstractBaseDomainObject.getCurrentDomainId();
            // With no positive current domain id the name is checked across all domains.
            if (domainId != null && domainId > 0) {
                bqb.and("DomainId").eq(domainId);
            }

            // A not-found exception from this query leaves the result false, meaning the name is
            // free.
            List<String> oids = bqb.resultOIDs(bom);

            if (CollectionUtils.isNotEmpty(oids)) {

                if (oid == null) {
                    // this is a create scenario. return true
                    retVal = Boolean.TRUE;
                } else {
                    retVal = Boolean.TRUE;
                    for (String o : oids) {

                        // the name is not a duplicate if it belongs to the
                        // rule being saved
                        if (o.equals(oid)) {
                            retVal = Boolean.FALSE;
                            break;
                        }
                    }

                }
            }

        }
        catch (OWBOMNotFoundException e) {
            // not found means the name is not in use
        }
        catch (Exception e) {
            // Other query failures are logged and also yield false, so the name is treated as
            // available.
            LOG.error(e, e);
            retVal = false;
        }

        return retVal;

    }

    /*
     * get the rule bean
     */
    private NotificationMapping getEventRuleBean(String ruleOid) throws OWBOMAPIException {
        // The bean is looked up by OID and cast; an object of another class would raise
        // ClassCastException, which getRule does not catch.
        return (NotificationMapping) BOMUtil.result(bom, ruleOid);

    }

    /*
     * get the action bean given the action name
     */
    private ActionData getTaskActionBean(String taskActionName) throws OWBOMAPIException {

        ActionData actionBean = null;
        // Task actions are matched by exact Name equality with no domain filter.
        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.redcell.notifications.ActionData", false);

        try {
            query.addAttribValueOperator(new OWBOMAttribValueOperator("Name", "=", taskActionName));
            // Errors while querying are logged and null is returned; only the query construction
            // above can throw out of this method.
            actionBean = (ActionData) BOMUtil.result(bom, query);
        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return actionBean;

    }

    // check to see if a task action with this name exists.
    // returns true if action with the same name is found. else false
    private boolean doesTaskActionExist(String actionName) {

        boolean retVal = false;
        OWBOMQueryByAttribs query = new OWBOMQueryByAttribs("com.obviro.redcell.notifications.ActionData", false);

        try {
            query.addAttribValueOperator(new OWBOMAttribValueOperator("Name", "=", actionName));
            // Any count above zero means the name is taken; a query error is logged and reported
            // as not taken.
            int actionCount = bom.getCount(query);

            if (actionCount > 0) {
                retVal = true;
            }

        }
        catch (Exception e) {
            LOG.error(e, e);
        }

        return retVal;

    }

    /**
     * create an action of the appropriate type (Task, etc.)
     */
    @Override
    public <T extends RuleAction> T createAction(RuleActionType actionType) {
        // Types other than the three handled here return null, and each cast to T is unchecked.
        if (actionType == RuleActionType.TASK_ACTION) {
            return (T) new TaskAction();
        }
        if (actionType == RuleActionType.EMAIL_ACTION) {
            return (T) new EmailAction();
        }
        if (actionType == RuleActionType.FORWARD_NORTHBOUND_ACTION) {
            return (T) new NorthboundAction();
        }
        return null;
    }

    /*
     * get rule action given name.
     */
    @Override
    public <T extends RuleAction> T getAction(String actionName) {
        RuleAction actionDTO = null;

        try {
            ActionData actionBean = getTaskActionBean(actionName);
            // A missing bean returns null without calling the transformer.
            if (actionBean != null) {
                actionDTO = EventRulesDBHelper.transformActionBean(actionBean);
            }
        }
        catch (OWBOMAPIException e) {
            LOG.error(e, e);
        }

        return (T) actionDTO;
    }

    /*
     * check if action name is already used
     */
    @Override
    public boolean isActionNameUsed(String actionName) {
        // The check counts every ActionData with this name, regardless of domain or action type.
        return doesTaskActionExist(actionName);
    }

}
