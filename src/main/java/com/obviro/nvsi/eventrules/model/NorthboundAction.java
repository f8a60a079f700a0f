/*
 * Ties a northbound forwarding action to its settings in NorthboundActionData. Its constructor
 * fixes the action type, and through RuleAction the action definition key becomes
 * "EM:ForwardNorthbound".
 */
package com.obviro.nvsi.eventrules.model;

/** Forwards the event northbound as an SNMP message. */
public class NorthboundAction extends RuleAction {
    private static final long serialVersionUID = 1L;

    private NorthboundActionData northboundData;

    /**
     * Every instance built this way carries FORWARD_NORTHBOUND_ACTION; the inherited no-arg path
     * is not used here.
     */
    public NorthboundAction() {
        super(RuleActionType.FORWARD_NORTHBOUND_ACTION);
    }

    public NorthboundActionData getNorthboundData() {
        return northboundData;
    }

    public void setNorthboundData(NorthboundActionData northboundData) {
        this.northboundData = northboundData;
    }
}
