// Stand-in for the host platform: calls a rule through the platform's rule engine.
package com.obviro.legacy.redcell.common.util;

import com.obviro.redcell.rci.utilities.UtilityFactory;

public class RedCellRuleEngineUtil {

    /** Runs the named rule with the event and hands the event back. */
    public static Object callRule(String ruleName, Object event) {
        return UtilityFactory.getOwareUtility().getRuleEngine().callRule(ruleName, event);
    }
}
