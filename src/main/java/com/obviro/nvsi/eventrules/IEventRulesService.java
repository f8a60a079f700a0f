/*
 * Creates, loads, saves, copies, validates and deletes event rules and their actions, and supplies
 * forms, bean info and a syslog test for editing them. In the generic methods the caller picks the
 * returned subclass by assignment. The compiler does not check that choice, so a mismatch throws
 * ClassCastException where the result is assigned.
 */
package com.obviro.nvsi.eventrules;

import com.obviro.core.config.annotations.Service;
import com.obviro.ddi.view.form.AbstractPresentation;
import com.obviro.nvsi.eventrules.model.EventRule;
import com.obviro.nvsi.eventrules.model.EventRuleCategory;
import com.obviro.nvsi.eventrules.model.EventRuleType;
import com.obviro.nvsi.eventrules.model.RuleAction;
import com.obviro.nvsi.eventrules.model.RuleActionType;
import com.obviro.nvsi.eventrules.model.SyslogEscalationCriteria;
import com.obviro.nvsi.eventrules.model.TaskAction;
import com.obviro.nvsi.transport.ModificationParams;
import com.obviro.nvsi.transport.ReturnParams;
import com.obviro.nvsi.transport.ValidationParams;
import com.obviro.transport.beans.BeanInfo;
import java.util.List;

@Service("com.obviro.nvs.eventrules.EventRulesServiceImpl")
public interface IEventRulesService {

    <T extends EventRule> T createRule(EventRuleCategory ruleCategory, EventRuleType ruleType);

    <T extends EventRule> T getRule(String ruleOid);

    ModificationParams saveRule(EventRule ruleDTO);

    ReturnParams deleteRule(String ruleOid);

    /**
     * A single ReturnParams answers for the whole list of oids.
     */
    ReturnParams deleteRules(List<String> ruleOids);

    <T extends EventRule> T copyRule(String ruleOid);

    TaskAction createTaskAction();

    ValidationParams validateRule(EventRule rule);

    BeanInfo getEventDefBeanInfo(EventRuleCategory ruleCategory, EventRuleType ruleType, String eventDefOid);

    AbstractPresentation<?> getCorrelationPresentation(EventRuleType ruleType);

    ValidationParams doSyslogMessageTest(SyslogEscalationCriteria syslogCriteria);

    <T extends RuleAction> T createAction(RuleActionType actionType);

    <T extends RuleAction> T getAction(String actionName);

    /**
     * Takes the same name string that getAction looks actions up by.
     */
    boolean isActionNameUsed(String actionName);
}
