/*
 * Message kinds with fixed integer codes 0 to 12; type() gives the code as int and getValue()
 * gives it boxed, as IValueEnum requires.
 */
package com.obviro.nvsi.inventory.discovery;

import com.obviro.common.pattern.IValueEnum;

/** The kinds of message an inspection reports, by the code the discovery engine gives them. */
public enum InspectionMessageType implements IValueEnum<Integer> {
    /**
     * Each code matches the constant's position today, but getValue returns the explicit code, so
     * reordering the constants changes ordinal() but not the code.
     */
    DISCOVERY_INIT(0), PREVIOUSLY_DISCOVERED(1), ICMP_RESPONSE(2), ICMP_NO_RESPONSE(3), ICMP_NO_PING(4),
    HOSTNAME_RESOLVE(5), DISCOVERY_FINISH(6), REQUIRED_AUTHS(7), SUPPORTED_AUTHS(8), SUCCESS_DISCOVERY(9),
    FAILURE_DISCOVERY(10), RESPONSE_LOCALLY_EXCLUDED(11), RESPONSE_GLOBALLY_EXCLUDED(12);

    private final int type;

    InspectionMessageType(int type) {
        this.type = type;
    }

    public int type() {
        return type;
    }

    @Override
    public Integer getValue() {
        return type;
    }
}
