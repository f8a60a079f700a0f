// Stand-in for the host platform: how far a driver supports a deploy target (percent).
package com.obviro.ddi.deploy.model;

import java.io.Serializable;

public class TargetStatus implements Serializable {
    private static final long serialVersionUID = 1L;

    private TargetStatusType type;
    private double support;

    public static TargetStatus create(TargetStatusType type, double support) {
        TargetStatus status = new TargetStatus();
        status.type = type;
        status.support = support;
        return status;
    }

    public static TargetStatus invalid() {
        return create(TargetStatusType.INVALID, 0.0);
    }

    public boolean isValid() {
        return type != TargetStatusType.INVALID;
    }

    public TargetStatusType getType() {
        return type;
    }

    public double getSupport() {
        return support;
    }
}
