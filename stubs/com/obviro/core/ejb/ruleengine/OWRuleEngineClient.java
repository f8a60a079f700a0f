// Stand-in for the host platform: the rule engine's client for a named partition (all partitions
// are this JVM).
package com.obviro.core.ejb.ruleengine;

public class OWRuleEngineClient extends IOWRuleEngineClient {

    public OWRuleEngineClient() {
    }

    public OWRuleEngineClient(String partitionName) {
    }
}

