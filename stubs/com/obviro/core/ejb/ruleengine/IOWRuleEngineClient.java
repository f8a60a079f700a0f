// Stand-in for the host platform: the rule engine's client. A rule is called by its class name:
// a rule class that is present (an AbstractRule) is built and run with the event; a rule that the
// host does not have here fails the call. The event, as the rule left it, is handed back.
package com.obviro.core.ejb.ruleengine;


import com.obviro.runtime.AbstractRule;
import com.obviro.runtime.IOWEvent;
public class IOWRuleEngineClient {

    /** Calls the rule that the event names (its _OW_RuleName). */
    public Object callRule(Object event) {
        return callRule(((IOWEvent) event).get_OW_RuleName(), event);
    }

    @SuppressWarnings({"unchecked", "rawtypes"})
    public Object callRule(String name, Object event) {
        Class<?> ruleClass;
        try {
            ruleClass = Class.forName(name, true, IOWRuleEngineClient.class.getClassLoader());
        } catch (ClassNotFoundException | RuntimeException e) {
            throw new OWRuleEngineException("No rule " + name, e);
        }
        if (!AbstractRule.class.isAssignableFrom(ruleClass)) {
            throw new OWRuleEngineException("No rule " + name);
        }
        try {
            java.lang.reflect.Constructor<?> constructor = ruleClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            ((AbstractRule) constructor.newInstance()).runRule(event);
        } catch (OWRuleEngineException e) {
            throw e;
        } catch (Exception e) {
            throw new OWRuleEngineException("Rule " + name + " failed: " + e, e);
        }
        return event;
    }

    /** Hands the event to the rule it names; the stand-in runs it at once. */
    public void execRuleAsync(Object event) {
        if (event instanceof IOWEvent) {
            callRule(event);
        }
    }

}
