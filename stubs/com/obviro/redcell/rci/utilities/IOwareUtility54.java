// Stand-in for the host platform: the platform utility that hands out the rule engine.
package com.obviro.redcell.rci.utilities;

import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;

public interface IOwareUtility54 {

    IOWRuleEngineClient getRuleEngine();
}
