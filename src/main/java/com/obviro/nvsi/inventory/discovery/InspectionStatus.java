/*
 * Per-address states; the names repeat six of InspectionMessageType's constants but have no
 * numeric codes.
 */
package com.obviro.nvsi.inventory.discovery;

public enum InspectionStatus {
    ICMP_RESPONSE, ICMP_NO_RESPONSE, ICMP_NO_PING, PREVIOUSLY_DISCOVERED, RESPONSE_LOCALLY_EXCLUDED,
    RESPONSE_GLOBALLY_EXCLUDED
}
