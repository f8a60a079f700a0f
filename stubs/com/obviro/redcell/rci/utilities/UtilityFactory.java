// Stand-in for the host platform: UtilityFactory.
package com.obviro.redcell.rci.utilities;

public class UtilityFactory {

    /** The platform utility; its rule engine runs the rules it is asked for. */
    public static IOwareUtility54 getOwareUtility() {
        return new IOwareUtility54() {
            public com.obviro.core.ejb.ruleengine.IOWRuleEngineClient getRuleEngine() {
                return new com.obviro.core.ejb.ruleengine.IOWRuleEngineClient();
            }
        };
    }

    /** The licence utility: no licence, so no licence property. */
    public static ILicenseUtility54 getLicenseUtility() {
        return new ILicenseUtility54() {
            public java.util.List<String> getLicenseProperties(String propertyName) {
                return new java.util.ArrayList<String>();
            }
        };
    }
}
