/*
 * Tests the event rules service for three rule kinds, each made by createRule from a category and,
 * except for automation rules, a rule type. An automation rule carries an ordered list of task,
 * email, northbound and config change actions that must survive save, change and background
 * delete. A correlation rule keeps the values of its presentation form. A syslog rule keeps
 * escalation criteria that test messages are matched against. The last test covers name
 * validation, copying and duplicate names.
 */
package com.obviro.nvs.eventrules;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.obviro.ddi.view.form.FormPresentation;
import com.obviro.nvs.WebAppServer;
import com.obviro.nvsi.eventrules.IEventRuleDefs;
import com.obviro.nvsi.eventrules.IEventRulesService;
import com.obviro.nvsi.eventrules.model.AutomationRule;
import com.obviro.nvsi.eventrules.model.ConfigChangeAction;
import com.obviro.nvsi.eventrules.model.CorrelationRule;
import com.obviro.nvsi.eventrules.model.EmailAction;
import com.obviro.nvsi.eventrules.model.EmailActionData;
import com.obviro.nvsi.eventrules.model.EventRule;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.eventrules.model.NorthboundAction;
import com.obviro.nvsi.eventrules.model.NorthboundActionData;
import com.obviro.nvsi.eventrules.model.RuleAction;
import com.obviro.nvsi.eventrules.model.RuleActionType;
import com.obviro.nvsi.eventrules.model.SyslogEscalationCriteria;
import com.obviro.nvsi.eventrules.model.SyslogRule;
import com.obviro.nvsi.eventrules.model.TaskAction;
import com.obviro.nvsi.eventrules.model.TaskActionData;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ValidationResultType;
import com.obviro.transport.attributes.DataType;
import com.obviro.transport.beans.AttributeListValue;
import com.obviro.transport.error.NVSErrorType;
import com.google.common.collect.Lists;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.junit.Test;

public class EventRulesServiceTest {

    /**
     * Builds a string-typed list value from the given texts; it is empty when none are given.
     */
    private static AttributeListValue texts(String... values) {
        AttributeListValue list = new AttributeListValue();
        list.setType(DataType.STRING);
        list.addAll(Lists.newArrayList(values));
        return list;
    }

    /**
     * The action class is inferred from the variable the result is assigned to. The caller must
     * pick the class that matches the action type passed in, or the assignment fails with a cast
     * error.
     */
    private static <T extends RuleAction> T action(RuleActionType type, String name) throws Exception {
        T action = WebAppServer.service(IEventRulesService.class).createAction(type);
        action.setName(name);
        return action;
    }

    /**
     * Fails the test on a refused save and otherwise returns the stored rule's oid.
     */
    private static String save(EventRule rule) throws Exception {
        ModificationParams saved = WebAppServer.service(IEventRulesService.class).saveRule(rule);
        assertTrue(saved.isSuccess());
        return saved.getEntityId();
    }

    /** Whether the rule and its action are gone within 10 s (rules are deleted in the background). */
    private static boolean deleted(String oid, String actionName) throws Exception {
        IEventRulesService service = WebAppServer.service(IEventRulesService.class);
        for (int i = 0; i < 50; i++) {
            if (service.getRule(oid) == null && !service.isActionNameUsed(actionName)) {
                return true;
            }
            Thread.sleep(200);
        }
        return false;
    }

    @Test
    public void savesChangesAndDeletesAnAutomationRuleWithItsActions() throws Exception {
        IEventRulesService service = WebAppServer.service(IEventRulesService.class);
        // Automation rules take no rule type, so null is passed.
        AutomationRule rule = service.createRule(EventRuleCategory.AUTOMATION, null);
        rule.setName("Link down");
        rule.setEnabled(true);
        TaskAction task = action(RuleActionType.TASK_ACTION, "Resync");
        TaskActionData taskData = new TaskActionData();
        taskData.setTaskDefOid("task-definition-1");
        Map<String, Object> values = new HashMap<String, Object>();
        // The value is an int here. The read-back check compares it with a boxed Integer 3, so it
        // must come back as an Integer and not as a Long.
        values.put("p_Max-Retries", 3);
        taskData.setAttributeValues(values);
        task.setActionData(taskData);
        EmailAction email = action(RuleActionType.EMAIL_ACTION, "Mail the NOC");
        EmailActionData emailData = new EmailActionData();
        emailData.setAddresses(texts("noc@example.com"));
        // SMS addresses are given as an empty list rather than left unset.
        emailData.setSmsAddresses(texts());
        emailData.setSubject("Link down");
        email.setEmailData(emailData);
        NorthboundAction northbound = action(RuleActionType.FORWARD_NORTHBOUND_ACTION, "Forward");
        NorthboundActionData northboundData = new NorthboundActionData();
        northboundData.setAddress("manager.example.com");
        northboundData.setPort(162);
        northboundData.setMessageType(IEventRuleDefs.MessageType.V2C_TRAP);
        northbound.setNorthboundData(northboundData);
        // This action is built directly rather than through createAction, and it is saved with
        // only a name.
        ConfigChangeAction change = new ConfigChangeAction();
        change.setName("Record change");
        // The actions read back in this order, which the index-based checks below depend on.
        rule.setRuleActions(Lists.<RuleAction>newArrayList(task, email, northbound, change));
        String oid = save(rule);

        AutomationRule read = service.getRule(oid);
        assertEquals("Link down", read.getName());
        assertTrue(read.isEnabled());
        List<RuleAction> actions = read.getRuleActions();
        assertEquals(4, actions.size());
        assertEquals(3, ((TaskAction) actions.get(0)).getActionData().getAttributeValues().get("p_Max-Retries"));
        assertEquals("task-definition-1", ((TaskAction) actions.get(0)).getActionData().getTaskDefOid());
        assertEquals(Lists.newArrayList("noc@example.com"), ((EmailAction) actions.get(1)).getEmailData().getAddresses());
        NorthboundActionData forward = ((NorthboundAction) actions.get(2)).getNorthboundData();
        assertEquals("manager.example.com", forward.getAddress());
        assertEquals(IEventRuleDefs.MessageType.V2C_TRAP, forward.getMessageType());
        assertEquals(RuleActionType.CONFIG_CHANGE_ACTION, actions.get(3).getActionType());
        // A fresh automation rule lists, as its common tasks, the task definition that the saved
        // rule uses.
        assertEquals(Lists.newArrayList("task-definition-1"), service.<AutomationRule>createRule(EventRuleCategory.AUTOMATION, null).getCommonTasks());

        read.setName("Link down on core");
        // Removing index 1 drops the email action. After the save, its name is no longer in use
        // while the task's name still is.
        actions.remove(1);
        save(read);
        AutomationRule changed = service.getRule(oid);
        assertEquals("Link down on core", changed.getName());
        assertEquals(3, changed.getRuleActions().size());
        assertFalse(service.isActionNameUsed("Mail the NOC"));
        assertTrue(service.isActionNameUsed("Resync"));

        // Deletion is done in the background and returns a token, so the helper polls for the
        // outcome.
        assertNotNull(service.deleteRule(oid).getToken());
        assertTrue(deleted(oid, "Resync"));
    }

    @Test
    public void savesACorrelationRuleWithItsFormValues() throws Exception {
        IEventRulesService service = WebAppServer.service(IEventRulesService.class);
        // The correlation category with FrequencyThreshold gives a CorrelationRule. Its values
        // live in the form fetched for the same type.
        CorrelationRule rule = service.createRule(EventRuleCategory.DEFINITION_OVERRIDE, EventRuleType.FrequencyThreshold);
        rule.setName("Flapping port");
        FormPresentation form = (FormPresentation) service.getCorrelationPresentation(EventRuleType.FrequencyThreshold);
        // Form values are set by attribute name and read back by the same names through
        // getValueFor.
        form.getAttribute("interval").setValue(10);
        form.getAttribute("thresholdCount").setValue(4);
        form.getAttribute("transient").setValue(1);
        form.getAttribute("publishCorrelationEvent").setValue(true);
        rule.setCorrelationForm(form);
        String oid = save(rule);

        CorrelationRule read = service.getRule(oid);
        assertEquals(EventRuleType.FrequencyThreshold, read.getType());
        FormPresentation readForm = (FormPresentation) read.getCorrelationForm();
        assertEquals(10, readForm.getValueFor("interval"));
        assertEquals(4, readForm.getValueFor("thresholdCount"));
        assertEquals(1, readForm.getValueFor("transient"));
        assertEquals(true, readForm.getValueFor("publishCorrelationEvent"));
    }

    @Test
    public void savesASyslogRuleAndTestsMessagesAgainstItsCriteria() throws Exception {
        IEventRulesService service = WebAppServer.service(IEventRulesService.class);
        // The protocol translation category with SyslogEscalation gives a SyslogRule holding a
        // list of escalation criteria.
        SyslogRule rule = service.createRule(EventRuleCategory.PROTOCOL_TRANSLATION, EventRuleType.SyslogEscalation);
        rule.setName("Fan failure");
        SyslogEscalationCriteria criteria = new SyslogEscalationCriteria();
        criteria.setCategory("Hardware");
        criteria.setSeverity(5);
        criteria.setMatchText(texts("FAN", "FAIL"));
        criteria.setMessageTemplate("Fan failed");
        rule.setSyslogActions(Lists.newArrayList(criteria));
        String oid = save(rule);

        SyslogEscalationCriteria read = service.<SyslogRule>getRule(oid).getSyslogActions().get(0);
        assertEquals("Hardware", read.getCategory());
        assertEquals(5, read.getSeverity());
        assertEquals(Lists.newArrayList("FAN", "FAIL"), read.getMatchText());

        // A message with FAN and FAIL passes and returns the criteria's template as its message.
        // One with FAN but OK gives an error, and no message at all gives a warning.
        read.setMessageTest("%ENV: FAN 2 FAIL");
        assertEquals(ValidationResultType.SUCCESS, service.doSyslogMessageTest(read).getResult());
        assertEquals("Fan failed", service.doSyslogMessageTest(read).getMessage());
        read.setMessageTest("%ENV: FAN 2 OK");
        assertEquals(ValidationResultType.ERROR, service.doSyslogMessageTest(read).getResult());
        read.setMessageTest(null);
        assertEquals(ValidationResultType.WARNING, service.doSyslogMessageTest(read).getResult());
    }

    @Test
    public void refusesARuleWithoutANameOrWithATakenOne() throws Exception {
        IEventRulesService service = WebAppServer.service(IEventRulesService.class);
        AutomationRule rule = service.createRule(EventRuleCategory.AUTOMATION, null);
        // A rule without a name is refused with an ERROR response; naming it leaves the response
        // null.
        assertEquals(NVSErrorType.ERROR, service.validateRule(rule).getResponse().getType());

        rule.setName("Power loss");
        assertNull(service.validateRule(rule).getResponse());
        String oid = save(rule);
        AutomationRule copy = service.copyRule(oid);
        // A copy gets the CopyOf prefix with no space and has no oid, so saving it would make a
        // new rule.
        assertEquals("CopyOfPower loss", copy.getName());
        assertNull(copy.getOid());

        copy.setName("Power loss");
        // Giving the copy the original's name is caught both by validateRule and by saveRule,
        // whose message is keyed by Name.
        assertEquals(NVSErrorType.ERROR, service.validateRule(copy).getResponse().getType());
        ModificationParams duplicate = service.saveRule(copy);
        assertEquals(NVSErrorType.ERROR, duplicate.getResponse().getType());
        assertEquals("Event Processing Rule (Power loss) already exists", duplicate.getMessages().get("Name"));
    }
}
