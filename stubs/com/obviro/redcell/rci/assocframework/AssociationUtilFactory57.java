// Stand-in for the host platform: hands out the association helpers.
package com.obviro.redcell.rci.assocframework;

import com.obviro.common.binder.Factory;
import com.obviro.core.ejb.ruleengine.IOWRuleEngineClient;

public class AssociationUtilFactory57 {

    public static IAssociationHelper57 createAssociationHelper(IOWRuleEngineClient ruleEngine) {
        return Factory.getInstance(IAssociationHelper57.class);
    }

    public static ISAssociationUtil57 createSAssociationUtil(IOWRuleEngineClient ruleEngine) {
        return Factory.getInstance(ISAssociationUtil57.class);
    }
}
