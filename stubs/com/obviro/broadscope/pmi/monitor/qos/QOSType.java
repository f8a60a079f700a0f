// Stand-in for the host platform: the kinds of QoS objects (class maps, policy maps, ...), each with a two-letter code.
package com.obviro.broadscope.pmi.monitor.qos;

public enum QOSType {
    CLASSMAP("CM", 0), POLICYMAP("PM", 1), POLICE("PO", 2), QUEUE("QU", 3);

    private final String code;

    private final int typeValue;

    QOSType(String code, int typeValue) {
        this.code = code;
        this.typeValue = typeValue;
    }

    public int getTypeValue() {
        return typeValue;
    }

    public static QOSType getTypeForCode(String code) {
        for (QOSType type : values()) {
            if (type.code.equals(code)) {
                return type;
            }
        }
        return null;
    }
}
