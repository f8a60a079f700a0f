// Stand-in for the host platform: an event (parameter set) handed to a rule.
package com.obviro.runtime;

import com.obviro.common.utility.OWAttributeValuePair;

import java.util.Vector;

public interface IOWEvent extends IOWBaseBean {
    default String get_OW_RuleName() {
        return (String) readProperty("_OW_RuleName");
    }

    default void set_OW_RuleName(String ruleName) {
        storeProperty("_OW_RuleName", ruleName);
    }

    default Vector<OWAttributeValuePair> readProperties() {
        return OWBaseBean.properties(this);
    }
}
