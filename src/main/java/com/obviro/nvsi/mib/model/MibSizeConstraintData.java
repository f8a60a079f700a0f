/*
 * Holds a lower and an upper bound as two longs, set through either constructor or the setters;
 * the no-argument constructor leaves both at 0, and nothing here checks that min is not greater
 * than max.
 */
package com.obviro.nvsi.mib.model;

import java.io.Serializable;

public class MibSizeConstraintData implements Serializable {
    private static final long serialVersionUID = 1L;

    private long min;
    private long max;

    public MibSizeConstraintData() {
    }

    public MibSizeConstraintData(long min, long max) {
        this.min = min;
        this.max = max;
    }

    public long getMin() {
        return min;
    }

    public void setMin(long min) {
        this.min = min;
    }

    public long getMax() {
        return max;
    }

    public void setMax(long max) {
        this.max = max;
    }
}

